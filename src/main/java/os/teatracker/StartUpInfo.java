/*
 * Plain holder for the launch information: where the app was opened from (list position, group,
 * source package and display name), the target package and a timestamp. Every string field starts
 * as "", so its getter returns empty rather than null until a setter stores something else.
 */
package os.teatracker;

/**
 * 启动时带来的信息
 */
public class StartUpInfo {
    /**
     * 列表位置id
     */
    private String fromPosition = "";

    /**
     * 列表id
     */
    private String fromGroupId = "";

    /**
     * 来源包名
     */
    private String fromPackageName = "";
    /**
     * 来源名称
     */
    private String fromDisplayName = "";
    /**
     * 目标包名
     */
    private String targetPackage = "";

    /**
     * 启动时的时间戳
     */
    private long timeStamp;

    public String getFromPosition() {
        return fromPosition;
    }

    /**
     * Setters store the value as given with no check, so passing null makes the matching getter
     * return null.
     */
    public void setFromPosition(String fromPosition) {
        this.fromPosition = fromPosition;
    }

    public String getFromGroupId() {
        return fromGroupId;
    }

    public void setFromGroupId(String fromGroupId) {
        this.fromGroupId = fromGroupId;
    }

    public String getFromPackageName() {
        return fromPackageName;
    }

    public void setFromPackageName(String fromPackageName) {
        this.fromPackageName = fromPackageName;
    }

    public String getFromDisplayName() {
        return fromDisplayName;
    }

    public void setFromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * timeStamp stays 0 until this is called; the code does not fix a unit.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
