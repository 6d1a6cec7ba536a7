/*
 * Holds the user's option switches and a client version string as text entries in one Properties
 * map, and turns that map into and out of a newline-separated key=value string. Each boolean
 * getter parses its entry with Boolean.valueOf and falls back to a fixed default when the key is
 * absent, so a fresh or just-loaded object answers every getter without setup. saveToString and
 * loadFromString work as a pair, and merge overlays another instance's entries onto this one.
 */
package fenronor.pd.common;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Serializable data class in which UI persists changeable properties with checkboxes etc
 */
public class OptionsData {

    /**
     * Every value is kept as a String, so the switches live as "true" or "false" and are parsed
     * again on each read.
     */
    private Properties mData = new Properties();

    public boolean isGPSChecked() {
        // Boolean.valueOf ignores case and reads anything other than "true" as false, so an entry
        // such as "yes" reads as unchecked, the same as the absent-key default.
        return Boolean.valueOf(mData.getProperty("isGPSChecked", "false"));
    }
    public void setGPSChecked(boolean isGPSChecked) {
        mData.setProperty("isGPSChecked", Boolean.toString(isGPSChecked));
    }
    public boolean isScrOnChecked() {
        return Boolean.valueOf(mData.getProperty("isScrOnChecked", "false"));
    }
    public void setScrOnChecked(boolean isScrOnChecked) {
        mData.setProperty("isScrOnChecked", Boolean.toString(isScrOnChecked));
    }
    public boolean isApprChecked() {
        return Boolean.valueOf(mData.getProperty("isApprChecked", "false"));
    }
    public void setApprChecked(boolean isApprChecked) {
        mData.setProperty("isApprChecked", Boolean.toString(isApprChecked));
    }
    public boolean isAppr2Checked() {
        return Boolean.valueOf(mData.getProperty("isAppr2Checked", "false"));
    }
    public void setAppr2Checked(boolean isAppr2Checked) {
        mData.setProperty("isAppr2Checked", Boolean.toString(isAppr2Checked));
    }
    public boolean isStateChecked() {
        return Boolean.valueOf(mData.getProperty("isStateChecked", "false"));
    }
    public void setStateChecked(boolean isStateChecked) {
        mData.setProperty("isStateChecked", Boolean.toString(isStateChecked));
    }
    public boolean isErrChecked() {
        return Boolean.valueOf(mData.getProperty("isErrChecked", "false"));
    }
    public void setErrChecked(boolean isErrChecked) {
        mData.setProperty("isErrChecked", Boolean.toString(isErrChecked));
    }
    public boolean isWalkChecked() {
        return Boolean.valueOf(mData.getProperty("isWalkChecked", "false"));
    }
    public void setWalkChecked(boolean isWalkChecked) {
        mData.setProperty("isWalkChecked", Boolean.toString(isWalkChecked));
    }
    public boolean isMoveChecked() {
        return Boolean.valueOf(mData.getProperty("isMoveChecked", "false"));
    }
    public void setMoveChecked(boolean isMoveChecked) {
        mData.setProperty("isMoveChecked", Boolean.toString(isMoveChecked));
    }
    public boolean isShowNoGpsNotificationOnBoot() {
        return Boolean.valueOf(mData.getProperty("isShowNoGpsNotificationOnBoot", "false"));
    }
    public void setShowNoGpsNotificationOnBoot(boolean isShowNoGpsNotificationOnBoot) {
        mData.setProperty("isShowNoGpsNotificationOnBoot", Boolean.toString(isShowNoGpsNotificationOnBoot));
    }
    public boolean isShowParkingNotification() {
        return Boolean.valueOf(mData.getProperty("isShowParkingNotification", "false"));
    }
    public void setShowParkingNotification(boolean isShowParkingNotification) {
        mData.setProperty("isShowParkingNotification", Boolean.toString(isShowParkingNotification));
    }
    public boolean isShowOutOfParkingNotification() {
        return Boolean.valueOf(mData.getProperty("isShowOutOfParkingNotification", "false"));
    }
    public void setShowOutOfParkingNotification(boolean isShowOutOfParkingNotification) {
        mData.setProperty("isShowOutOfParkingNotification", Boolean.toString(isShowOutOfParkingNotification));
    }    
    public boolean isSpeedCamAlertOver() {
        return Boolean.valueOf(mData.getProperty("isSpeedCamAlertOver", "false"));
    }
    public void setSpeedCamAlertOver(boolean isSpeedCamAlertOver) {
        mData.setProperty("isSpeedCamAlertOver", Boolean.toString(isSpeedCamAlertOver));
    }
    public boolean isSpeedCamNotification() {
        // Unlike the other switches this one defaults to "true", so it reads as on until false is
        // stored or a loaded string sets it.
        return Boolean.valueOf(mData.getProperty("isSpeedCamNotification", "true"));
    }
    public void setSpeedCamNotification(boolean isSpeedCamNotification) {
        mData.setProperty("isSpeedCamNotification", Boolean.toString(isSpeedCamNotification));
    }
    public String getClientVersion() {
        // Returns "None" when nothing has been stored or the last load had no clientVersion line.
        return mData.getProperty("clientVersion", "None");
    }
    public void setClientVersion(String clientVersion) {
        // Properties throws NullPointerException on a null value, and the value should hold no
        // '\n' because saveToString writes it unescaped on one line.
        mData.setProperty("clientVersion", clientVersion);
    }    
    
    public String saveToString(){
        StringBuffer sb = new StringBuffer();
        // Properties is a Hashtable, so lines come out in hash order rather than setter order;
        // after setGPSChecked(true) and setClientVersion("abc") the text holds
        // "isGPSChecked=true\n" and "clientVersion=abc\n" in either order.
        Enumeration<?> pnames = mData.propertyNames();
        while (pnames.hasMoreElements()) {
            String pname = (String)pnames.nextElement();
            sb.append(pname);
            sb.append("=");
            sb.append(mData.getProperty(pname));
            sb.append("\n");           
        }
        return sb.toString();
    }
    
    public void loadFromString(String data){
        // Clearing first means any key missing from data falls back to its getter default instead
        // of keeping an old value.
        mData.clear();
        // StringTokenizer skips empty tokens, so blank lines and a trailing '\n' are ignored.
        StringTokenizer st = new StringTokenizer(data, "\n");
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            // Every remaining line must contain '='; the key ends at the first '=', so "k=a=b"
            // stores key "k" with value "a=b", and "k=" stores an empty value.
            int idx = line.indexOf('=');
            String key = line.substring(0, idx);
            String value = line.substring(idx + 1, line.length());
            mData.setProperty(key, value);
        }
    }
    public void merge(OptionsData od) {
        // Each key od holds replaces the same key here, while keys od lacks keep their current
        // value; od must not be null.
        Enumeration<?> pnames = od.mData.propertyNames();
        while (pnames.hasMoreElements()) {
            String pname = (String)pnames.nextElement();
            String pval = od.mData.getProperty(pname);
            if (pval != null) {
                mData.setProperty(pname, pval);
            }
        }
    }
}
