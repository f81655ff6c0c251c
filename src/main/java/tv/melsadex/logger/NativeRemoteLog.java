/*
 * Remote error logger that reads its settings from the "native" section of a JSON config and turns
 * a throwable into flat form fields. Each error form starts from the session's parameters and adds
 * the event type, an exception summary, the top frame's class and line, and the full stack trace.
 * Parsing the config sets the collector endpoint and sampling amount and marks the logger ready,
 * or not ready when parsing throws.
 */
package tv.melsadex.logger;

import android.content.Context;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONObject;

public class NativeRemoteLog extends RemoteLog {

    public NativeRemoteLog(Context context, String remoteConfigUrl, LoggableSession sessionParameters){
        super(context, remoteConfigUrl, sessionParameters, false);
    }


    @Override
    protected Map<String,String> createErrorMultipartForm(LoggableSession session, Throwable throwable) {
        // Fields are added directly to the map the session returns.
        Map<String,String> extra = session.mapParameters();
        extra.put("event", "error");
        if(throwable !=null){
            StackTraceElement[] trace = throwable.getStackTrace();

            // The summary combines the simple class name with the message, for example
            // "IOException timeout".
            extra.put("info", throwable.getClass().getSimpleName()+" "+throwable.getMessage());
            extra.put("class", trace[0].getClassName());
            extra.put("li", String.valueOf(trace[0].getLineNumber()));

            StringWriter errors = new StringWriter();
            throwable.printStackTrace(new PrintWriter(errors));
            extra.put("ex", errors.toString());
        }
        return extra;
    }

    @Override
    protected void parseConfig(String config){
        // An empty or null config returns at once, leaving the flags and ready state unchanged.
        if(TextUtils.isEmpty(config))return;

        // This is set before parsing, so it stays true even when parsing later throws and ready is
        // set false.
        mShouldSendErrors = true;

        try {
            JSONObject ainJson = new JSONObject(config);

            // A missing "native" object throws, which lands in the catch and leaves the logger not
            // ready.
            JSONObject nativJson = ainJson.getJSONObject("native");
            // Without a collector the current endpoint and amount are kept, and the logger is
            // still marked ready.
            if(nativJson.has("collector")){
                JSONObject collector = nativJson.getJSONObject("collector");
                if(collector.has("endpoint"))
                    mCollectorUrl = collector.getString("endpoint");
                if(collector.has("sampling")){
                    double amount = collector.getDouble("sampling");
                    setLogAmount(amount);
                }
            }

            setReady(true);
        }catch (Exception e){
            setReady(false);
            ConsoleLog.w("NativeRemoteLog", "Could not parse sumologic settings: " + e);
        }
    }
}
