/*
 * Error code strings kept as public static fields that are not final, so any code can reassign
 * them.
 */
package unnamed;

public class ErrorCodes2
{
    /**
     * Token过期
     */
    public static String tokenExpired = "InvalidSecurityToken.Expired";
    /**
     * 视频不存在
     */
    public static String videoNotFound = "InvalidVideo.NotFound";
    //http异常
    public static String httpAbnormal = "Http.Abnormal";
    
}
