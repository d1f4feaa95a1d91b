// Stand-in for the obfuscated request class that the failure callbacks receive; it holds the failed call.
package okhttp3;

public class aa {

    public final Call call;

    public aa(Call call) {
        this.call = call;
    }
}
