/*
 * Base for the response types here, holding the resultCode both subclasses print.
 */
package ai.weng.mahjongbroker.network.entity;

public class ResultBase {

    public static final String RESULT_CODE_SUCCESS = "success";

    /**
     * 成功："success"
     */
    public String resultCode;

    public ResultBase() {}
}
