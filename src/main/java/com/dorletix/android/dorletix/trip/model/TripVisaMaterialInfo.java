/*
 * Holds the visa-material data for a trip order and moves it through an Android Parcel. The top
 * level has four optional sections, tasksInfo, contactInfo, accpetInfo and salesInfo, plus an int
 * showMaterial. tasksInfo nests a list of TasksEntity, each TasksEntity holds a list of
 * MaterialsEntity, and each MaterialsEntity holds a list of AttachmentEntity. Every class writes
 * its fields in a fixed order in writeToParcel and reads the same order in its protected Parcel
 * constructor, which its CREATOR calls. Sections go through writeParcelable/readParcelable and
 * lists through the typed or string list calls, so a null section or null list comes back as null.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("unused")
public class TripVisaMaterialInfo implements Parcelable {

    /**
     * The four sections are plain references set by the setters below, and the getters return the
     * stored objects themselves, so changes made through a returned object show up in this one.
     */
    private TasksInfoEntity tasksInfo;
    private ContactInfoEntity contactInfo;
    private AccpetInfoEntity accpetInfo;
    private SalesInfoEntity salesInfo;
    /**
     * showMaterial is an int carried as the last value in the parcel; this class stores and
     * returns it without interpreting it.
     */
    private int showMaterial;

    public int getShowMaterial() {
        return this.showMaterial;
    }

    public void setShowMaterial(int showMaterial) {
        this.showMaterial = showMaterial;
    }

    public void setTasksInfo(TasksInfoEntity tasksInfo) {
        this.tasksInfo = tasksInfo;
    }

    public void setContactInfo(ContactInfoEntity contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setAccpetInfo(AccpetInfoEntity accpetInfo) {
        this.accpetInfo = accpetInfo;
    }

    public void setSalesInfo(SalesInfoEntity salesInfo) {
        this.salesInfo = salesInfo;
    }

    public TasksInfoEntity getTasksInfo() {
        return tasksInfo;
    }

    public ContactInfoEntity getContactInfo() {
        return contactInfo;
    }

    public AccpetInfoEntity getAccpetInfo() {
        return accpetInfo;
    }

    public SalesInfoEntity getSalesInfo() {
        return salesInfo;
    }

    /**
     * Order-level task data: a person count, two time strings, order and country ids, a country
     * name and the per-task list. It declares no no-argument constructor, so outside its package
     * and subclasses an instance comes from a Parcel through CREATOR.
     */
    public static class TasksInfoEntity implements Parcelable {

        private int persons;
        /**
         * materialTime and departTime are kept as strings exactly as set; nothing here parses or
         * checks them.
         */
        private String materialTime;
        private String departTime;
        private int orderId;
        private String countryName;
        /**
         * countryId is a long while orderId is an int, and the parcel code keeps that difference
         * with writeLong/readLong versus writeInt/readInt.
         */
        private long countryId;
        private List<TasksEntity> tasks;

        public void setPersons(int persons) {
            this.persons = persons;
        }

        public void setMaterialTime(String materialTime) {
            this.materialTime = materialTime;
        }

        public void setDepartTime(String departTime) {
            this.departTime = departTime;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setCountryId(long countryId) {
            this.countryId = countryId;
        }

        /**
         * The list reference is stored as given, not copied, so later changes to the caller's list
         * are visible through getTasks.
         */
        public void setTasks(List<TasksEntity> tasks) {
            this.tasks = tasks;
        }

        public int getPersons() {
            return persons;
        }

        public String getMaterialTime() {
            return materialTime;
        }

        public String getDepartTime() {
            return departTime;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getCountryName() {
            return countryName;
        }

        public long getCountryId() {
            return countryId;
        }

        public List<TasksEntity> getTasks() {
            return tasks;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This writes int, string, string, int, string, long, then the tasks list. The Parcel
            // constructor must read the same types in this order, because a readInt where a long
            // was written misaligns every later field.
            dest.writeInt(this.persons);
            dest.writeString(this.materialTime);
            dest.writeString(this.departTime);
            dest.writeInt(this.orderId);
            dest.writeString(this.countryName);
            dest.writeLong(this.countryId);
            dest.writeTypedList(this.tasks);
        }

        protected TasksInfoEntity(Parcel in) {
            this.persons = in.readInt();
            this.materialTime = in.readString();
            this.departTime = in.readString();
            this.orderId = in.readInt();
            this.countryName = in.readString();
            this.countryId = in.readLong();
            // createTypedArrayList rebuilds each TasksEntity through TasksEntity.CREATOR. A list
            // written as null by writeTypedList reads back as null rather than empty, so callers
            // of getTasks must handle null.
            this.tasks = in.createTypedArrayList(TasksEntity.CREATOR);
        }

        /**
         * readParcelable in the outer constructor reaches this CREATOR to rebuild a
         * TasksInfoEntity; newArray only allocates an array of nulls.
         */
        public static final Parcelable.Creator<TasksInfoEntity> CREATOR = new Parcelable.Creator<TasksInfoEntity>() {
            public TasksInfoEntity createFromParcel(Parcel in) {
                return new TasksInfoEntity(in);
            }

            public TasksInfoEntity[] newArray(int size) {
                return new TasksInfoEntity[size];
            }
        };

        /**
         * One task: name, address, district, receiver and remark strings, ids for address,
         * district, identity and the task, and the list of materials for it.
         */
        public static class TasksEntity implements Parcelable {

            private String identityName;
            private String address;
            private String districtName;
            private String recPerson;
            private String specRemark;
            private String merchantEmail; //商户邮箱
            private String coustomName;
            private String fox;
            /**
             * addressId, districtId and identityId are ints interleaved with strings in the
             * parcel, so their position in writeToParcel matters as much as their type.
             */
            private int addressId;
            private String materialTime;
            private int districtId;
            private int identityId;
            private String addressIdentity;
            private String recPhone;
            private int taskId;
            /**
             * TripVisaMaterialPersonInfo reuses this same MaterialsEntity type and its CREATOR for
             * its own materials list.
             */
            private List<MaterialsEntity> materials;

            public void setIdentityName(String identityName) {
                this.identityName = identityName;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setDistrictName(String districtName) {
                this.districtName = districtName;
            }

            public void setRecPerson(String recPerson) {
                this.recPerson = recPerson;
            }

            public void setSpecRemark(String specRemark) {
                this.specRemark = specRemark;
            }

            public void setMerchantEmail(String merchantEmail) {
                this.merchantEmail = merchantEmail;
            }

            public void setCoustomName(String coustomName) {
                this.coustomName = coustomName;
            }

            public void setFox(String fox) {
                this.fox = fox;
            }

            public void setAddressId(int addressId) {
                this.addressId = addressId;
            }

            public void setMaterialTime(String materialTime) {
                this.materialTime = materialTime;
            }

            public void setDistrictId(int districtId) {
                this.districtId = districtId;
            }

            public void setIdentityId(int identityId) {
                this.identityId = identityId;
            }

            public void setAddressIdentity(String addressIdentity) {
                this.addressIdentity = addressIdentity;
            }

            public void setRecPhone(String recPhone) {
                this.recPhone = recPhone;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public void setMaterials(List<MaterialsEntity> materials) {
                this.materials = materials;
            }

            public String getIdentityName() {
                return identityName;
            }

            public String getAddress() {
                return address;
            }

            public String getDistrictName() {
                return districtName;
            }

            public String getRecPerson() {
                return recPerson;
            }

            public String getSpecRemark() {
                return specRemark;
            }

            public String getMerchantEmail() {
                return merchantEmail;
            }

            public String getCoustomName() {
                return coustomName;
            }

            public String getFox() {
                return fox;
            }

            public int getAddressId() {
                return addressId;
            }

            public String getMaterialTime() {
                return materialTime;
            }

            public int getDistrictId() {
                return districtId;
            }

            public int getIdentityId() {
                return identityId;
            }

            public String getAddressIdentity() {
                return addressIdentity;
            }

            public String getRecPhone() {
                return recPhone;
            }

            public int getTaskId() {
                return taskId;
            }

            public List<MaterialsEntity> getMaterials() {
                return materials;
            }

            public TasksEntity() {
            }

            /**
             * One material entry: a description, two int values isLong and isNeed, a name, an int
             * id and a list of attached files.
             */
            public static class MaterialsEntity implements Parcelable {

                private String des;
                /**
                 * isLong and isNeed are ints, not booleans, and go through writeInt/readInt, so
                 * any int value is kept as is.
                 */
                private int isLong;
                private int isNeed;
                private String name;
                private int id;
                private List<AttachmentEntity> attachment;

                public void setDes(String des) {
                    this.des = des;
                }

                public void setIsLong(int isLong) {
                    this.isLong = isLong;
                }

                public void setIsNeed(int isNeed) {
                    this.isNeed = isNeed;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setAttachment(List<AttachmentEntity> attachment) {
                    this.attachment = attachment;
                }

                public String getDes() {
                    return des;
                }

                public int getIsLong() {
                    return isLong;
                }

                public int getIsNeed() {
                    return isNeed;
                }

                public String getName() {
                    return name;
                }

                public int getId() {
                    return id;
                }

                public List<AttachmentEntity> getAttachment() {
                    return attachment;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The order is des, isLong, isNeed, name, id, attachment, and the constructor
                    // below reads the same sequence.
                    dest.writeString(this.des);
                    dest.writeInt(this.isLong);
                    dest.writeInt(this.isNeed);
                    dest.writeString(this.name);
                    dest.writeInt(this.id);
                    dest.writeTypedList(this.attachment);
                }

                protected MaterialsEntity(Parcel in) {
                    this.des = in.readString();
                    this.isLong = in.readInt();
                    this.isNeed = in.readInt();
                    this.name = in.readString();
                    this.id = in.readInt();
                    // Each attachment is rebuilt through AttachmentEntity.CREATOR; a list written
                    // as null comes back null, and an empty one comes back as an empty list.
                    this.attachment = in.createTypedArrayList(AttachmentEntity.CREATOR);
                }

                /**
                 * createTypedArrayList in TasksEntity and in TripVisaMaterialPersonInfo uses this
                 * CREATOR to rebuild each material.
                 */
                public static final Parcelable.Creator<MaterialsEntity> CREATOR = new Parcelable.Creator<MaterialsEntity>() {
                    public MaterialsEntity createFromParcel(Parcel in) {
                        return new MaterialsEntity(in);
                    }

                    public MaterialsEntity[] newArray(int size) {
                        return new MaterialsEntity[size];
                    }
                };

                /**
                 * A single attached file, stored as a filename and a url, either of which may be
                 * null.
                 */
                public static class AttachmentEntity implements Parcelable {

                    private String filename;
                    private String url;

                    public void setFilename(String filename) {
                        this.filename = filename;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getFilename() {
                        return filename;
                    }

                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // filename is written before url and read back in that order; because both
                        // are strings, swapping the order on either side would silently swap the
                        // two values.
                        dest.writeString(this.filename);
                        dest.writeString(this.url);
                    }

                    protected AttachmentEntity(Parcel in) {
                        this.filename = in.readString();
                        this.url = in.readString();
                    }

                    public static final Parcelable.Creator<AttachmentEntity> CREATOR = new Parcelable.Creator<AttachmentEntity>() {
                        public AttachmentEntity createFromParcel(Parcel in) {
                            return new AttachmentEntity(in);
                        }

                        public AttachmentEntity[] newArray(int size) {
                            return new AttachmentEntity[size];
                        }
                    };
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Sixteen values go out in this order: eight strings ending with fox, addressId,
                // materialTime, districtId, identityId, addressIdentity, recPhone, taskId, then
                // the materials list. The Parcel constructor below must read the same sequence.
                dest.writeString(this.identityName);
                dest.writeString(this.address);
                dest.writeString(this.districtName);
                dest.writeString(this.recPerson);
                dest.writeString(this.specRemark);
                dest.writeString(this.merchantEmail);
                dest.writeString(this.coustomName);
                dest.writeString(this.fox);
                dest.writeInt(this.addressId);
                dest.writeString(this.materialTime);
                dest.writeInt(this.districtId);
                dest.writeInt(this.identityId);
                dest.writeString(this.addressIdentity);
                dest.writeString(this.recPhone);
                dest.writeInt(this.taskId);
                dest.writeTypedList(this.materials);
            }

            protected TasksEntity(Parcel in) {
                // The reads mirror writeToParcel field for field. A new field has to be added at
                // the same position in both methods, or every later value shifts.
                this.identityName = in.readString();
                this.address = in.readString();
                this.districtName = in.readString();
                this.recPerson = in.readString();
                this.specRemark = in.readString();
                this.merchantEmail = in.readString();
                this.coustomName = in.readString();
                this.fox = in.readString();
                this.addressId = in.readInt();
                this.materialTime = in.readString();
                this.districtId = in.readInt();
                this.identityId = in.readInt();
                this.addressIdentity = in.readString();
                this.recPhone = in.readString();
                this.taskId = in.readInt();
                // Materials come back through MaterialsEntity.CREATOR, which in turn rebuilds each
                // attachment list, so this one call restores the whole material tree for the task.
                this.materials = in.createTypedArrayList(MaterialsEntity.CREATOR);
            }

            /**
             * TasksInfoEntity's constructor passes this CREATOR to createTypedArrayList to rebuild
             * its tasks list.
             */
            public static final Parcelable.Creator<TasksEntity> CREATOR = new Parcelable.Creator<TasksEntity>() {
                public TasksEntity createFromParcel(Parcel in) {
                    return new TasksEntity(in);
                }

                public TasksEntity[] newArray(int size) {
                    return new TasksEntity[size];
                }
            };
        }
    }

    /**
     * Contact person for the visa order: an int contactId, a name, a mobile and a list of email
     * strings.
     */
    public static class ContactInfoEntity implements Parcelable {

        private int contactId;
        private String name;
        private String mobile;
        private List<String> emails;

        public void setContactId(int contactId) {
            this.contactId = contactId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setEmails(List<String> emails) {
            this.emails = emails;
        }

        public int getContactId() {
            return contactId;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public List<String> getEmails() {
            return emails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.contactId);
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            // writeStringList stores the list length and then each string; createStringArrayList
            // in the constructor returns null for a null list and a new ArrayList otherwise.
            dest.writeStringList(this.emails);
        }

        protected ContactInfoEntity(Parcel in) {
            this.contactId = in.readInt();
            this.name = in.readString();
            this.mobile = in.readString();
            this.emails = in.createStringArrayList();
        }

        public static final Parcelable.Creator<ContactInfoEntity> CREATOR = new Parcelable.Creator<ContactInfoEntity>() {
            public ContactInfoEntity createFromParcel(Parcel in) {
                return new ContactInfoEntity(in);
            }

            public ContactInfoEntity[] newArray(int size) {
                return new ContactInfoEntity[size];
            }
        };
    }

    /**
     * Holds an int acceptTimes and a string list coustomNames, both carried through the parcel in
     * that order.
     */
    public static class AccpetInfoEntity implements Parcelable {

        private int acceptTimes;
        private List<String> coustomNames;

        public void setAcceptTimes(int acceptTimes) {
            this.acceptTimes = acceptTimes;
        }

        public void setCoustomNames(List<String> coustomNames) {
            this.coustomNames = coustomNames;
        }

        public int getAcceptTimes() {
            return acceptTimes;
        }

        public List<String> getCoustomNames() {
            return coustomNames;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int goes first and the string list after it; the constructor reads them back in
            // the same order.
            dest.writeInt(this.acceptTimes);
            dest.writeStringList(this.coustomNames);
        }

        protected AccpetInfoEntity(Parcel in) {
            this.acceptTimes = in.readInt();
            this.coustomNames = in.createStringArrayList();
        }

        public static final Parcelable.Creator<AccpetInfoEntity> CREATOR = new Parcelable.Creator<AccpetInfoEntity>() {
            public AccpetInfoEntity createFromParcel(Parcel in) {
                return new AccpetInfoEntity(in);
            }

            public AccpetInfoEntity[] newArray(int size) {
                return new AccpetInfoEntity[size];
            }
        };
    }

    /**
     * Sales contact for the order. The getter and setter for shopName sit after CREATOR, but
     * shopName is parcelled like the other fields.
     */
    public static class SalesInfoEntity implements Parcelable {
        private String phone;//电话
        private String name;//名字
        private int id;
        private String email;//邮箱
        private String shopName;//公司

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is phone, name, id, email, shopName. id is the only int, so reading it at
            // any other position would misread the strings around it.
            dest.writeString(this.phone);
            dest.writeString(this.name);
            dest.writeInt(this.id);
            dest.writeString(this.email);
            dest.writeString(this.shopName);
        }

        public SalesInfoEntity() {
        }

        protected SalesInfoEntity(Parcel in) {
            this.phone = in.readString();
            this.name = in.readString();
            this.id = in.readInt();
            this.email = in.readString();
            this.shopName = in.readString();
        }

        public static final Parcelable.Creator<SalesInfoEntity> CREATOR = new Parcelable.Creator<SalesInfoEntity>() {
            public SalesInfoEntity createFromParcel(Parcel in) {
                return new SalesInfoEntity(in);
            }

            public SalesInfoEntity[] newArray(int size) {
                return new SalesInfoEntity[size];
            }
        };

        public String getShopName() {
            return shopName;
        }

        /**
         * shopName is written last in writeToParcel and read last in the constructor, so a value
         * set here survives a round trip.
         */
        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each of the four sections is written with writeParcelable and flags 0, which puts the
        // class name before the contents or writes a null marker; showMaterial follows them.
        dest.writeParcelable(this.tasksInfo, 0);
        dest.writeParcelable(this.contactInfo, 0);
        dest.writeParcelable(this.accpetInfo, 0);
        dest.writeParcelable(this.salesInfo, 0);
        dest.writeInt(this.showMaterial);
    }

    public TripVisaMaterialInfo() {
    }

    protected TripVisaMaterialInfo(Parcel in) {
        // Each readParcelable uses that section's class loader to resolve the class name written
        // by writeParcelable, and sections written as null stay null. showMaterial must be read
        // last to match the write order.
        this.tasksInfo = in.readParcelable(TasksInfoEntity.class.getClassLoader());
        this.contactInfo = in.readParcelable(ContactInfoEntity.class.getClassLoader());
        this.accpetInfo = in.readParcelable(AccpetInfoEntity.class.getClassLoader());
        this.salesInfo = in.readParcelable(SalesInfoEntity.class.getClassLoader());
        this.showMaterial = in.readInt();
    }

    /**
     * Rebuilds a TripVisaMaterialInfo from a Parcel through the protected constructor above;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<TripVisaMaterialInfo> CREATOR = new Parcelable.Creator<TripVisaMaterialInfo>() {
        public TripVisaMaterialInfo createFromParcel(Parcel in) {
            return new TripVisaMaterialInfo(in);
        }

        public TripVisaMaterialInfo[] newArray(int size) {
            return new TripVisaMaterialInfo[size];
        }
    };
}
