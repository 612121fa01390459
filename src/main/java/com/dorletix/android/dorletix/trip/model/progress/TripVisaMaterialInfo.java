/*
 * Holds a nested, Parcelable model of a trip's visa material progress so it can be passed between
 * Android components inside a Parcel. The top object carries an int flag and four optional
 * sections: contact details, an accept count with names, sales details, and a tasks section whose
 * tasks each hold materials, each with attachments. Every class writes its fields in writeToParcel
 * and reads them back in its Parcel constructor in the same order and with matching types. Its
 * static CREATOR is what Parcel calls to rebuild it. Setters do no checks, so any reference field
 * may be null.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripVisaMaterialInfo implements Parcelable{

    /**
     * Plain int with no range check; it is written last in writeToParcel, and it stays 0 when the
     * no-arg constructor is used and the setter is never called.
     */
    private int showMaterial;
    /**
     * Each section is optional: writeParcelable and readParcelable carry a null through the Parcel
     * and give back null, so readers of the getters must allow for it.
     */
    private ContactInfoEntity contactInfo;
    private AccpetInfoEntity accpetInfo;
    private SalesInfoEntity salesInfo;
    private TasksInfoEntity tasksInfo;

    public int getShowMaterial() {
        return showMaterial;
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
     * 0 means no file descriptors are written; the nested classes return the same for the same
     * reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its data, which is why the reader
        // must pass a class loader; flag 0 is passed on to the nested writeToParcel, which ignores
        // it.
        dest.writeParcelable(this.tasksInfo, 0);
        dest.writeParcelable(this.contactInfo, 0);
        dest.writeParcelable(this.accpetInfo, 0);
        dest.writeParcelable(this.salesInfo, 0);
        dest.writeInt(this.showMaterial);
    }

    /**
     * Leaves all four sections null and the flag 0; callers fill the object in through the
     * setters.
     */
    public TripVisaMaterialInfo() {
    }

    /**
     * Reads in the same order as writeToParcel. Each class loader lets readParcelable resolve the
     * class name stored by writeParcelable and find that class's CREATOR.
     */
    protected TripVisaMaterialInfo(Parcel in) {
        this.tasksInfo = in.readParcelable(TasksInfoEntity.class.getClassLoader());
        this.contactInfo = in.readParcelable(ContactInfoEntity.class.getClassLoader());
        this.accpetInfo = in.readParcelable(AccpetInfoEntity.class.getClassLoader());
        this.salesInfo = in.readParcelable(SalesInfoEntity.class.getClassLoader());
        this.showMaterial = in.readInt();
    }

    /**
     * Parcel looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<TripVisaMaterialInfo> CREATOR = new Creator<TripVisaMaterialInfo>() {
        @Override
        public TripVisaMaterialInfo createFromParcel(Parcel source) {
            return new TripVisaMaterialInfo(source);
        }

        @Override
        public TripVisaMaterialInfo[] newArray(int size) {
            return new TripVisaMaterialInfo[size];
        }
    };

    /**
     * Contact section. Its only constructor takes a Parcel, so instances come from CREATOR or from
     * code in this package or a subclass.
     */
    public static class ContactInfoEntity implements Parcelable {

        private int contactId;
        private String name;
        private String mobile;
        /**
         * May be null. writeStringList writes a null marker for a null list, and
         * createStringArrayList then returns null rather than an empty list.
         */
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
            dest.writeStringList(this.emails);
        }

        /**
         * createStringArrayList always builds a new ArrayList, so the list read back is a separate
         * object from the one that was written.
         */
        protected ContactInfoEntity(Parcel in) {
            this.contactId = in.readInt();
            this.name = in.readString();
            this.mobile = in.readString();
            this.emails = in.createStringArrayList();
        }

        public static final Creator<ContactInfoEntity> CREATOR = new Creator<ContactInfoEntity>() {
            @Override
            public ContactInfoEntity createFromParcel(Parcel source) {
                return new ContactInfoEntity(source);
            }

            @Override
            public ContactInfoEntity[] newArray(int size) {
                return new ContactInfoEntity[size];
            }
        };
    }

    /**
     * Accept section: a count plus a list of names. Like the contact section, its only constructor
     * reads from a Parcel.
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
            // The int goes first and the list second; swapping either side alone would make the
            // reader take the list length as the count.
            dest.writeInt(this.acceptTimes);
            dest.writeStringList(this.coustomNames);
        }

        protected AccpetInfoEntity(Parcel in) {
            this.acceptTimes = in.readInt();
            this.coustomNames = in.createStringArrayList();
        }

        public static final Creator<AccpetInfoEntity> CREATOR = new Creator<AccpetInfoEntity>() {
            @Override
            public AccpetInfoEntity createFromParcel(Parcel source) {
                return new AccpetInfoEntity(source);
            }

            @Override
            public AccpetInfoEntity[] newArray(int size) {
                return new AccpetInfoEntity[size];
            }
        };
    }

    /**
     * Sales section. Unlike the contact and accept sections, it has a public no-arg constructor,
     * so code can build one and fill it with setters.
     */
    public static class SalesInfoEntity implements Parcelable {

        private String phone;
        private String name;
        private int id;
        private String email;
        private String shopName;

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

        public static final Creator<SalesInfoEntity> CREATOR = new Creator<SalesInfoEntity>() {
            @Override
            public SalesInfoEntity createFromParcel(Parcel source) {
                return new SalesInfoEntity(source);
            }

            @Override
            public SalesInfoEntity[] newArray(int size) {
                return new SalesInfoEntity[size];
            }
        };

        /**
         * These accessors sit after CREATOR, but shopName is still parcelled as the fifth and last
         * value.
         */
        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }

    /**
     * Tasks section: order-level values plus a list of tasks. Its only constructor reads from a
     * Parcel.
     */
    public static class TasksInfoEntity implements Parcelable {

        private int persons;
        private String materialTime;
        private String departTime;
        private int orderId;
        private String countryName;
        /**
         * A long, so it is written with writeLong and read with readLong; using the int variants
         * on one side would misalign every field after it.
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
            dest.writeInt(this.persons);
            dest.writeString(this.materialTime);
            dest.writeString(this.departTime);
            dest.writeInt(this.orderId);
            dest.writeString(this.countryName);
            dest.writeLong(this.countryId);
            // writeTypedList writes no class name for each element, only its writeToParcel output.
            // The reader must therefore supply TasksEntity.CREATOR, and any subclass instance
            // comes back as a plain TasksEntity.
            dest.writeTypedList(this.tasks);
        }

        protected TasksInfoEntity(Parcel in) {
            this.persons = in.readInt();
            this.materialTime = in.readString();
            this.departTime = in.readString();
            this.orderId = in.readInt();
            this.countryName = in.readString();
            this.countryId = in.readLong();
            // Returns null if a null list was written; otherwise a new ArrayList built element by
            // element through TasksEntity.CREATOR.
            this.tasks = in.createTypedArrayList(TasksEntity.CREATOR);
        }

        public static final Creator<TasksInfoEntity> CREATOR = new Creator<TasksInfoEntity>() {
            @Override
            public TasksInfoEntity createFromParcel(Parcel source) {
                return new TasksInfoEntity(source);
            }

            @Override
            public TasksInfoEntity[] newArray(int size) {
                return new TasksInfoEntity[size];
            }
        };

        /**
         * One task within the tasks section, with its own list of materials. It has a public
         * no-arg constructor, so it can be built and filled through setters.
         */
        public static class TasksEntity implements Parcelable {

            private String identityName;
            private String address;
            private String districtName;
            private String recPerson;
            private String specRemark;
            private String merchantEmail;
            private String coustomName;
            private String fox;
            private int addressId;
            /**
             * Separate from the materialTime on the enclosing TasksInfoEntity; the two are stored
             * and parcelled independently.
             */
            private String materialTime;
            private int districtId;
            private int identityId;
            private String addressIdentity;
            private String recPhone;
            private int taskId;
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

            @Override
            public void writeToParcel(Parcel dest, int flags) {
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

            /**
             * Mirrors writeToParcel one for one; the materials list is rebuilt through
             * MaterialsEntity.CREATOR and is null if null was written.
             */
            protected TasksEntity(Parcel in) {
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
                this.materials = in.createTypedArrayList(MaterialsEntity.CREATOR);
            }

            public static final Creator<TasksEntity> CREATOR = new Creator<TasksEntity>() {
                @Override
                public TasksEntity createFromParcel(Parcel source) {
                    return new TasksEntity(source);
                }

                @Override
                public TasksEntity[] newArray(int size) {
                    return new TasksEntity[size];
                }
            };
            /**
             * Placed after CREATOR, but it is the same Parcelable override as in the other classes
             * and returns 0.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * One material entry with its list of attachments. TripVisaMaterialPersonInfo parcels
             * lists of this class too, so a change to its parcel layout affects both models. Its
             * only constructor reads from a Parcel.
             */
            public static class MaterialsEntity implements Parcelable {

                private String des;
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
                    // Attachments carry no class name in the Parcel, so AttachmentEntity.CREATOR
                    // is passed explicitly to rebuild them.
                    this.attachment = in.createTypedArrayList(AttachmentEntity.CREATOR);
                }

                public static final Creator<MaterialsEntity> CREATOR = new Creator<MaterialsEntity>() {
                    @Override
                    public MaterialsEntity createFromParcel(Parcel source) {
                        return new MaterialsEntity(source);
                    }

                    @Override
                    public MaterialsEntity[] newArray(int size) {
                        return new MaterialsEntity[size];
                    }
                };

                /**
                 * A file name and URL pair, both strings and possibly null. Its only constructor
                 * reads from a Parcel.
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
                        dest.writeString(this.filename);
                        dest.writeString(this.url);
                    }

                    protected AttachmentEntity(Parcel in) {
                        this.filename = in.readString();
                        this.url = in.readString();
                    }

                    public static final Creator<AttachmentEntity> CREATOR = new Creator<AttachmentEntity>() {
                        @Override
                        public AttachmentEntity createFromParcel(Parcel source) {
                            return new AttachmentEntity(source);
                        }

                        @Override
                        public AttachmentEntity[] newArray(int size) {
                            return new AttachmentEntity[size];
                        }
                    };
                }
            }
        }
    }
}
