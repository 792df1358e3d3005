// Stand-in for Espressif BluFi's BlufiStatusResponse: the device's Wi-Fi mode and station connection state.
package blufi.espressif.response;

public class BlufiStatusResponse {
    private int opMode;
    private int staConnectionStatus = -1;
    private String staSSID;

    public int getOpMode() { return opMode; }
    public void setOpMode(int opMode) { this.opMode = opMode; }
    public int getStaConnectionStatus() { return staConnectionStatus; }
    public void setStaConnectionStatus(int status) { this.staConnectionStatus = status; }
    public boolean isStaConnectWifi() { return staConnectionStatus == 0; }
    public String getStaSSID() { return staSSID; }
    public void setStaSSID(String staSSID) { this.staSSID = staSSID; }
}
