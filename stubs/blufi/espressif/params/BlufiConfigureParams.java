// Stand-in for Espressif BluFi's BlufiConfigureParams: the Wi-Fi mode and station credentials to send to a device.
package blufi.espressif.params;

public class BlufiConfigureParams {
    private int opMode;
    private byte[] staSSIDBytes;
    private String staPassword;

    public int getOpMode() { return opMode; }
    public void setOpMode(int opMode) { this.opMode = opMode; }
    public byte[] getStaSSIDBytes() { return staSSIDBytes; }
    public void setStaSSIDBytes(byte[] staSSIDBytes) { this.staSSIDBytes = staSSIDBytes; }
    public String getStaPassword() { return staPassword; }
    public void setStaPassword(String staPassword) { this.staPassword = staPassword; }
}
