// Stand-in for xUtils3's org.xutils.http.RequestParams (not served by any registry here): the URL and
// the parameters of one request; sent as a JSON body when setAsJsonContent(true).
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private boolean asJsonContent;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    public void addParameter(String name, Object value) {
        params.put(name, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
