/*
 * Describes one downloadable data record, identified by trip id together with data_type, and holds
 * its version, source URL, checksum, storage path and progress. match decides whether two records
 * refer to the same item, and compare orders them by version. canUpdate and canUpdateContinue read
 * dUType and current_state, a DownloadState code, to decide whether a download may start again or
 * go on. The nested classes hold the integer codes those fields take, and
 * DataTypeGroups.getTypeStates turns a 101–103 flag into the data types it covers. Instances move
 * by Parcel or Java serialization.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OfflineInfo implements Parcelable, Serializable {

    public String   tid;			            // 行程id
    public int      data_type = 0;              // 数据类型
    public String   secret_key;                 // 解密key
    /**
     * Starts at -1, outside DownloadState's 0..5, so a new record is in no named state. With the
     * default dUType of 1, canUpdate returns false until this becomes STATE_FAILED.
     */
    public int      current_state = -1;         // 当前状态
    public int      version;			        // 数据版本
    public String   url;			            // 下载地址
    public String   md5;			            // 下载数据md5
    public String   filesize;                   // 文件大小
    /**
     * The default of -1 matches none of the DeleteFlag codes 0..2.
     */
    public int      delete = -1;  			    // 是否删除
    /**
     * Only 0 and 2 make canUpdate true regardless of state; this default of 1 limits updates to
     * records whose download failed.
     */
    public int      dUType = 1;                 // 更新类型
    public String   message;    				// 通知消息
    public int      operate_type = 1;           // 操作类型
    public String   downfile_path;	            // 下载存储路径
    public int      func_version;			    // 功能版本
    public int      compress_type;  			// 压缩类型
    public int	    downLoad_progress = -1;			// 下载进度


    /**
     * 判断两个对象是否相同
     * @param newInfo         有更新的实体
     */
    public boolean	match(OfflineInfo newInfo) {
        // A null argument never matches.
        if (newInfo == null) {
            return false;
        } else {
            // Identity is the pair (tid, data_type); version is ignored. For example, tid "a" with
            // type 2 at version 3 matches tid "a" with type 2 at version 5, but not tid "a" with
            // type 4.
            return tid.equals(newInfo.tid) && data_type == newInfo.data_type;
        }
    }
    /**
     * 判断新旧版本高低
     * @param newInfo         有更新的实体
     */
    public int compare(OfflineInfo newInfo) {
        // A null argument counts as older, so this record wins with 1.
        if (newInfo == null) {
            return 1;
        }

        // Only version is compared: 5 against 3 gives 1, 3 against 3 gives 0, and 3 against 5
        // gives -1.
        if (version > newInfo.version) return 1;

        if (version == newInfo.version) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Example: dUType 1 with current_state 5 (STATE_FAILED) returns true, and dUType 1 with
     * current_state 3 returns false. dUType 2 returns true in any state.
     */
    public boolean canUpdate(){
        // 更新类型为0或2时总可更新，否则仅在下载出错后可更新
        if(dUType == 0 || dUType == 2){
            return true;
        }else{
            return current_state == OfflineInfo.DownloadState.STATE_FAILED;
        }
    }

    /**
     * True only for STATE_DOWNLOADING (3); a paused record (2) or a waiting record (1) returns
     * false here.
     */
    public boolean canUpdateContinue(){
        return current_state == DownloadState.STATE_DOWNLOADING;
    }


    @Override
    public String toString() {
        return "OfflineInfo{" +
                "trip_id='" + tid + '\'' +
                ", data_type='" + data_type + '\'' +
                ", secret_key='" + secret_key + '\'' +
                ", current_state='" + current_state + '\'' +
                ", version=" + version +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", filesize='" + filesize + '\'' +
                ", delete='" + delete + '\'' +
                ", dUType='" + dUType + '\'' +
                ", notify_msg='" + message + '\'' +
                ", operate_type='" + operate_type + '\'' +
                ", downfile_path='" + downfile_path + '\'' +
                ", func_version='" + func_version + '\'' +
                ", compress_type='" + compress_type + '\'' +
                ", downLoad_progress='" + downLoad_progress + '\'' +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes 16 fields, mixing strings and ints. The private Parcel constructor must read the same
     * types in this same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tid);
        dest.writeInt(this.data_type);
        dest.writeString(this.secret_key);
        dest.writeInt(this.current_state);
        dest.writeInt(this.version);
        dest.writeString(this.url);
        dest.writeString(this.md5);
        dest.writeString(this.filesize);
        dest.writeInt(this.delete);
        dest.writeInt(this.dUType);
        dest.writeString(this.message);
        dest.writeInt(this.operate_type);
        dest.writeString(this.downfile_path);
        dest.writeInt(this.func_version);
        dest.writeInt(this.compress_type);
        dest.writeInt(this.downLoad_progress);
    }

    /**
     * The values read here overwrite the field initializers, so a parceled record keeps its real
     * state instead of the -1 and 1 defaults.
     */
    private OfflineInfo(Parcel in) {
        this.tid = in.readString();
        this.data_type = in.readInt();
        this.secret_key = in.readString();
        this.current_state = in.readInt();
        this.version = in.readInt();
        this.url = in.readString();
        this.md5 = in.readString();
        this.filesize = in.readString();
        this.delete = in.readInt();
        this.dUType = in.readInt();
        this.message = in.readString();
        this.operate_type = in.readInt();
        this.downfile_path = in.readString();
        this.func_version = in.readInt();
        this.compress_type = in.readInt();
        this.downLoad_progress = in.readInt();
    }

    /**
     * Keeps the field initializer defaults: data_type 0, current_state -1, delete -1, dUType 1,
     * operate_type 1, downLoad_progress -1.
     */
    public OfflineInfo() {
    }

    /**
     * 下载状态
     */
    public static class DownloadState{
        public static final int STATE_IDLE    = 0;
        public static final int STATE_WAITING = 1;
        public static final int STATE_PAUSED  = 2;
        public static final int STATE_DOWNLOADING = 3;
        public static final int STATE_FINISHED    = 4;
        public static final int STATE_FAILED      = 5;
    }

    public static class UpdateFlag{
        public static final int NONE = 0;
        public static final int ENABLED = 1;
    }


    public static class DataTypeGroups{
        public static final int STATE_ONE = 1;
        public static final int STATE_TWO = 2;
        public static final int STATE_THREE = 3;
        public static final int STATE_FOUR = 4;
        public static final int STATE_FIVE = 5;

        /**
         * allTypes is baseTypes plus 4, extraTypes is only 4, and the value 1 (STATE_ONE) is in
         * none of the three arrays.
         */
        public static final int[] baseTypes = new int[]{STATE_TWO,STATE_THREE,STATE_FIVE};
        public static final int[] allTypes = new int[]{STATE_TWO,STATE_THREE,STATE_FOUR,STATE_FIVE};
        public static final int[] extraTypes = new int[]{STATE_FOUR};

        /**
         * state starts as baseTypes, so any flag outside the three cases also yields baseTypes.
         * Example: 102 gives {2,3,4,5}, 103 gives {4}, and 101 or any other value gives {2,3,5}.
         */
        public static int[] getTypeStates(int type){
            int[] state = baseTypes;
            switch (type) {
                case BASE_DATA_TYPE_FLAG:
                    state = baseTypes;
                    break;
                case ALL_DATA_TYPE_FLAG:
                    state = allTypes;
                    break;
                case EXTRA_TYPE_FLAG:
                    state = extraTypes;
                    break;
            }
            return state;
        }


    }

    public static class DeleteFlag{
        public static final int OPTION_ZERO = 0;
        public static final int OPTION_ONE  = 1;
        public static final int OPTION_TWO  = 2;
    }

    /**
     * These are the inputs getTypeStates switches on. They lie outside 1..5, the data type values
     * in DataTypeGroups.
     */
    public static final int BASE_DATA_TYPE_FLAG = 101;
    public static final int ALL_DATA_TYPE_FLAG = 102;
    public static final int EXTRA_TYPE_FLAG = 103;


    public static final Creator<OfflineInfo> CREATOR = new Creator<OfflineInfo>() {
        @Override public OfflineInfo createFromParcel(Parcel source) {
            return new OfflineInfo(source);
        }

        @Override public OfflineInfo[] newArray(int size) {
            return new OfflineInfo[size];
        }
    };
}
