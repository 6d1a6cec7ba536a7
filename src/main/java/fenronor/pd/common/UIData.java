/*
 * Collects status values for display in one Properties map, each stored as text under a fixed key,
 * and converts the whole map to and from a newline-separated key=value string. The play* methods
 * raise one-shot flags that the matching isPlay* methods report only by whether the key exists,
 * while the other setters store numbers, packed pairs and display text that their getters return
 * raw or parse back. Numeric getters supply defaults when a key is absent, and text getters
 * without a default return null. reset and loadFromString both wipe every entry, and no shown
 * method removes a single flag.
 */
package fenronor.pd.common;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Serializable data class in which UI persists changeable properties 
 */
public class UIData {

    /**
     * Single store for every accessor; a String setter given null makes Properties throw
     * NullPointerException, since it holds no null values.
     */
    private Properties mData = new Properties();

    public void playSound() {
        // The stored "true" is never read back; isPlaySound checks only that the key exists, so a
        // loaded line "playSound=false" still reads as true.
        mData.setProperty("playSound", "true");
    }
    public boolean isPlaySound() {   
        return mData.getProperty("playSound") != null;
    }

    public void playMovementSound() {
        mData.setProperty("playMovementSound", "true");
    }
    public boolean isPlayMovementSound() {   
        return mData.getProperty("playMovementSound") != null;
    }

    public void playMovementOriSound() {
        mData.setProperty("playMovementOriSound", "true");
    }
    public boolean isPlayMovementOriSound() {   
        return mData.getProperty("playMovementOriSound") != null;
    }

    public void playMobilityCommandSound() {
        mData.setProperty("playMobilityCommandSound", "true");
    }
    public boolean isPlayMobilityCommandSound() {   
        return mData.getProperty("playMobilityCommandSound") != null;
    }

    public void playWalkingSound() {//FIXME: "walking" or "walked"?
        mData.setProperty("playWalkingSound", "true");
    }
    public boolean isPlayWalkingSound() {   
        return mData.getProperty("playWalkingSound") != null;
    }

    public void playDrivingSound() {
        mData.setProperty("playDrivingSound", "true");
    }
    public boolean isPlayDrivingSound() {   
        return mData.getProperty("playDrivingSound") != null;
    }

    public void playGpsErrorSound() {
        mData.setProperty("playGpsErrorSound", "true");
    }
    public boolean isPlayGpsErrorSound() {   
        return mData.getProperty("playGpsErrorSound") != null;
    }

    public void playRestartErrorSound() {
        mData.setProperty("playRestartErrorSound", "true");
    }
    public boolean isPlayRestartErrorSound() {   
        return mData.getProperty("playRestartErrorSound") != null;
    }

    public void playCarExitSound() {
        mData.setProperty("playCarExitSound", "true");
    }
    public boolean isPlayCarExitSound() {   
        return mData.getProperty("playCarExitSound") != null;
    }

    public void playStartSound() {
        mData.setProperty("playStartSound", "true");
    }
    public boolean isPlayStartSound() {   
        return mData.getProperty("playStartSound") != null;
    }

    public void playStopSound() {
        mData.setProperty("playStopSound", "true");
    }
    public boolean isPlayStopSound() {   
        return mData.getProperty("playStopSound") != null;
    }

    public void playLockedSound() {
        mData.setProperty("playLockedSound", "true");
    }
    public boolean isPlayLockedSound() {   
        return mData.getProperty("playLockedSound") != null;
    }

    public void playRadarSound() {
        mData.setProperty("playRadarSound", "true");
    }
    public boolean isPlayRadarSound() {   
        return mData.getProperty("playRadarSound") != null;
    }

    public void playRadarContSound() {
        mData.setProperty("playRadarContSound", "true");
    }
    public boolean isPlayRadarContSound() {   
        return mData.getProperty("playRadarContSound") != null;
    }

    public void playSoundParkingSpot() {
        mData.setProperty("playSoundParkingSpot", "true");
    }
    public boolean isPlaySoundParkingSpot() {   
        return mData.getProperty("playSoundParkingSpot") != null;
    }

    public void playSoundParkingSpot2() {
        mData.setProperty("playSoundParkingSpot2", "true");
    }    
    public boolean isPlaySoundParkingSpot2() {   
        return mData.getProperty("playSoundParkingSpot2") != null;
    }

    public void playStartDeepSleep() {
        mData.setProperty("playStartDeepSleep", "true");
    }
    public boolean isPlayStartDeepSleep() {   
        return mData.getProperty("playStartDeepSleep") != null;
    }	
    public void playStopDeepSleep() {
        mData.setProperty("playStopDeepSleep", "true");
    }
    public boolean isPlayStopDeepSleep() {   
        return mData.getProperty("playStopDeepSleep") != null;
    }
    
    public void setScrOnChecked(boolean state){
        // ""+state gives "true" or "false"; the getter returns that text, or null when never set,
        // rather than a boolean.
        mData.setProperty("ScrOnChecked", ""+state);
    }
    public String getScrOnChecked(){
        return mData.getProperty("ScrOnChecked");
    }
    
    public void setStateColor(int state, int color){
        // Packs both ints into one entry, e.g. setStateColor(2, 255) stores "2,255"; a second call
        // overwrites the first, so callers get only the latest pair and must split it themselves.
        mData.setProperty("StateColor", state+","+color);
    }
    public String getStateColor(){
        return mData.getProperty("StateColor");
    }
	
	public void setState(int state){
        mData.setProperty("State", ""+state);
    }
    public int getState(){
        // Reads 0 when unset; a stored text that is not an integer makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(mData.getProperty("State","0"));
    }
    public void setParkingTime(long parkingTime){
        mData.setProperty("ParkingTime", ""+parkingTime);
    }
    public long getParkingTime(){
        // Defaults to -1 when no parking time was stored, unlike Driving and Walking, which
        // default to 0.
        return Long.parseLong(mData.getProperty("ParkingTime","-1"));
    }
    public void setDriving(long driving){
        mData.setProperty("Driving", ""+driving);
    }
    public long getDriving(){
        return Long.parseLong(mData.getProperty("Driving","0"));
    }
    public void setWalking(long walking){
        mData.setProperty("Walking", ""+walking);
    }
    public long getWalking(){
        return Long.parseLong(mData.getProperty("Walking","0"));
    }  
 	public void setDrivingCnt(String driving){
        // Stored as the given text, not a number, so getDrivingCnt returns it unparsed and "0"
        // when unset.
        mData.setProperty("DrivingCnt", driving);
    }
    public String getDrivingCnt(){
        return mData.getProperty("DrivingCnt","0");
    }
    public void setWalkingCnt(long walking){
        mData.setProperty("WalkingCnt", ""+walking);
    }
    public long getWalkingCnt(){
        return Long.parseLong(mData.getProperty("WalkingCnt","0"));
    }     
   	public void setStallCnt(String stall){
        // Kept under the key "Stall"; getStallCnt defaults to "-1".
        mData.setProperty("Stall", stall);
    }
    public String getStallCnt(){
        return mData.getProperty("Stall","-1");
    }       
   	public void setAccSampleRate(long sampleRate){
        // Setter and getter must keep the same key spelling, "AccSAmpleRate", for the value to
        // round-trip.
        mData.setProperty("AccSAmpleRate", ""+sampleRate);
    }
    public long getAccSampleRate(){
        return Long.parseLong(mData.getProperty("AccSAmpleRate","0"));
    }
 	public void setBatteryLevel(String level){
        mData.setProperty("BatteryLevel", level);
    }
    public String getBatteryLevel(){
        return mData.getProperty("BatteryLevel");
    }           
	public void setAccuracyView(String text){
        mData.setProperty("AccuracyView", text);
	}

	public String getAccuracyView(){
    	return mData.getProperty("AccuracyView");
	}

	public void setCellIdView(String CellId){
        mData.setProperty("CellId", CellId);
	}

	public String getCellIdView(){
    	return mData.getProperty("CellId");
	}    
    
   	public void setChargerBt(String charge){
        mData.setProperty("charge", charge);
	}

	public String getChargerBt(){
    	return mData.getProperty("charge");
	}    
    
    public void setListenerStatus(String status){
        mData.setProperty("ListenerStatus", status);
    }
    public String getListenerStatus(){
        return mData.getProperty("ListenerStatus");
    }   
    
    public void setAlgoStatus(String status){
        mData.setProperty("AlgoStatus", status);
    }
    public String getAlgoStatus(){
        return mData.getProperty("AlgoStatus");
    }   
	public void setAccuracyViewColor(int color){
        mData.setProperty("AccuracyViewColor", ""+color);
	}

	public String getAccuracyViewColor(){
		return mData.getProperty("AccuracyViewColor");
	}

	public void setFixTime(String text){
        mData.setProperty("FixTime", text);
	}

	public String getFixTime(){
		return mData.getProperty("FixTime");
	}    

	public void setApproching(String text){
        mData.setProperty("Approching", text);
    }
    public String getApproching(){
        return mData.getProperty("Approching");
    }
	public void setGPSTime(String text){
        mData.setProperty("GPSTime", text);
	}

	public String getGPSTime(){
		return mData.getProperty("GPSTime");
	}    

   	public void setCarDistance(String text){
       mData.setProperty("CarDistance", text);
	}

	public String getCarDistance(){
	return mData.getProperty("CarDistance");
	}        

    public void setOrientation(String azimuth, String pitch, String roll){
        mData.setProperty("OrientationAzimuth", azimuth);
        mData.setProperty("OrientationPitch", pitch);
        mData.setProperty("OrientationRoll", roll);
    }
    
	public String getOrientationAzimuth(){
		return mData.getProperty("OrientationAzimuth");
	}
	
	public String getOrientationPitch(){
		return mData.getProperty("OrientationPitch");
	}
	
	public String getOrientationRoll(){
		return mData.getProperty("OrientationRoll");
	}

    public void setGPSSensor(double latitude, double longitude, double speed){
        // ""+double uses Double.toString, e.g. 0.0001 becomes "1.0E-4", which parseDouble reads
        // back exactly; all three keys are written together, so one call replaces the whole
        // reading.
        mData.setProperty("GPSSensorLat", ""+latitude);
        mData.setProperty("GPSSensorLong", ""+longitude);
        mData.setProperty("GPSSensorSpeed", ""+speed);
    }
    
	public double getGPSSensorLat(){
		// Unset latitude, longitude and speed read as 0.0.
		return Double.parseDouble(mData.getProperty("GPSSensorLat", "0"));
	}
	
	public double getGPSSensorLong(){
		return Double.parseDouble(mData.getProperty("GPSSensorLong", "0"));
	}
	
	public double getGPSSensorSpeed(){
		return Double.parseDouble(mData.getProperty("GPSSensorSpeed", "0"));
	}

	public void setRestartCounter(int restarts){
        mData.setProperty("RestartCounter", ""+restarts);
	}

	public int getRestartCounter(){
		// Defaults to 1, not 0, when no count was stored.
		return Integer.parseInt(mData.getProperty("RestartCounter","1"));
	}

	public void setCellInfo(String Cell){
        mData.setProperty("CellInfo", Cell);
	}

	public String getCellInfo(){
		// Defaults to "Cell:" when unset.
		return mData.getProperty("CellInfo","Cell:");
	}


	public void setRestartCounterSeconds(long total, long current){
        // Packs two longs as "total,current", e.g. (600, 45) gives "600,45"; the getter returns
        // that text unsplit, or null.
        mData.setProperty("RestartCounterSeconds", total + ","+ current);
	}

	public String getRestartCounterSeconds(){
		return mData.getProperty("RestartCounterSeconds");
	}
	
	public void setTimeText(String text){
        mData.setProperty("TimeText", text);
	}

	public String getTimeText(){
		return mData.getProperty("TimeText");
	}

	public void setVersionText(String text){
        mData.setProperty("Version", text);
	}

	public String getVersionText(){
		return mData.getProperty("Version");
	}
    
    public void setDebugText(String text){
        mData.setProperty("DebugText", text);
    }

    public String getDebugText(){
        return mData.getProperty("DebugText");
    }
    
    /**
     * Double.valueOf returns a boxed value that is unboxed here; an absent key reads as 0.0.
     */
    public double getParkingSpotLat() { return Double.valueOf(mData.getProperty("ParkingSpotLat", "0"));   }

    public void setParkingSpotLat(double parkingSpotLat) {mData.setProperty("ParkingSpotLat", ""+parkingSpotLat);}

    public double getParkingSpotLong() {  return Double.valueOf(mData.getProperty("ParkingSpotLong", "0")); }

    public void setParkingSpotLong(double parkingSpotLong) {mData.setProperty("ParkingSpotLong", ""+parkingSpotLong);}
    
    public void setParkingAccuracy(int accuracy){
        mData.setProperty("ParkingAccuracy", ""+accuracy);
    }
    
    public double getParkingAccuracy(){
        // The stored int is parsed by Integer.valueOf and widened to double on return, e.g.
        // setParkingAccuracy(12) reads back as 12.0.
        return Integer.valueOf(mData.getProperty("ParkingAccuracy", "0"));

    }
    
    public void setAlgorithmState(int state){
        mData.setProperty("AlgoState",""+state);
    }
    
    public double getAlgorithmState(){
        // As with getParkingAccuracy, the int stored by setAlgorithmState comes back widened to
        // double.
        return Integer.valueOf(mData.getProperty("AlgoState", "0"));
    }
    
    public void setDistanceFromParkingSpot(long distance){
        mData.setProperty("ParkDist",""+distance);
    }
    
    public long getDistanceFromParkingSpot(){
        // Stored under "ParkDist"; reads 0 when unset.
        return Long.valueOf(mData.getProperty("ParkDist", "0"));
    }


    /**
     * Returns an empty string, not null, when unset.
     */
    public String getPredictedDestinationLat() { return mData.getProperty("PredictedDestinationLat","");    }


    public void setPredictedDestinationLat(String predictedDestinationLat) {mData.setProperty("PredictedDestinationLat",predictedDestinationLat);    }


    public String getPredictedDestinationLong() {  return mData.getProperty("PredictedDestinationLong",""); }


    public void setPredictedDestinationLong(String predictedDestinationLong) {mData.setProperty("PredictedDestinationLong",predictedDestinationLong); }
    
    
	public void reset(){
		// Removes every entry, so all play flags read false again and each getter returns its
		// default or null.
		mData.clear();
	}

    /**
     * Writes one "key=value\n" line per entry, in hash order. Text values are not escaped, so a
     * '\n' inside e.g. DebugText adds an extra line, which loadFromString joins back when it has
     * no '='.
     */
    public String saveToString(){
        StringBuffer sb = new StringBuffer();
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
    
    /**
     * Replaces all entries, and data must not be null. Empty lines are skipped and only the first
     * '=' splits a line. A later line without '=' continues the value before it.
     */
    public void loadFromString(String data){
        mData.clear();
        StringTokenizer st = new StringTokenizer(data, "\n");
        // key remembers the last line that had '=', so a following line without '=' can be
        // appended to it.
        String key = null;
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            int idx = line.indexOf('=');
            // The first non-empty line must contain '='; with key still null this check fails and
            // substring(0, -1) throws StringIndexOutOfBoundsException.
            if (idx < 0 && key != null) {
                // Puts back the '\n' the tokenizer removed, e.g. "DebugText=a" then "b" yields
                // "a\nb"; blank lines inside a value are dropped because StringTokenizer skips
                // empty tokens.
                mData.setProperty(key, mData.getProperty(key) + "\n" + line);
                continue;
            }
            // Splits at the first '=', so "AccuracyView=x=1" stores "x=1"; a continuation line
            // that itself contains '=' is read as a new key instead.
            key = line.substring(0, idx);
            String value = line.substring(idx + 1, line.length());
            mData.setProperty(key, value);
        }
    }
   
}
