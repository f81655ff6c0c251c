/*
 * Supplies a session's key/value pairs for log payloads, optionally with extra pairs.
 */
package tv.melsadex.logger;

import java.util.Map;

public interface LoggableSession {

    public Map<String,String> mapParameters();

    public Map<String,String> mapParameters(Map<String,String> extra);
}
