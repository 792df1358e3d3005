// Stand-in for Espressif BluFi's BlufiScanResult: one Wi-Fi network the device saw.
package blufi.espressif.response;

public class BlufiScanResult {
    private String ssid;
    private int rssi;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
}
