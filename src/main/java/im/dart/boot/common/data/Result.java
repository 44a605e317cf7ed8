/*
 * Plain holder for a reply, with a payload object and an encrypted string. The `of` method fills
 * only `data`, so `encrypt` stays null until it is set.
 */
package im.dart.boot.common.data;

public class Result {

    private Object data;

    private String encrypt;

    public static Result of(Object data) {
        Result result = new Result();
        result.setData(data);
        return result;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

}
