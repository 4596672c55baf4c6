package us.renbenix.bigdata;

// Stands in for the statistics library's client info (us.renbenix.bigdata): nothing is recorded,
// so the values are not kept.
public class BDLocalInfo {
    public void setClient(String client) {
    }

    public void setChannel(String channel) {
    }

    public void setCuid(String cuid) {
    }

    public void setCid(String cid) {
    }

    public void setAppPicCount(String count) {
    }

    public void setSysPicCount(String count) {
    }

    public void setNewUserTime(String time) {
    }

    public void setDebug(boolean debug) {
    }

    public void setGPS(String latitude, String longitude) {
    }

    public void setThirdPid(String pid) {
    }
}
