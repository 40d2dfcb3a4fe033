package ads.support;

import com.google.android.gms.internal.ads.zzaij;
import com.google.android.gms.internal.ads.zzakg;
import com.google.android.gms.internal.ads.zzcfh;

import java.util.Collections;
import java.util.Map;

/**
 * Request with a given body and headers that also hands its response to a sink.
 */
public final class CustomRequest extends zzakg {

  public final byte[] body;
  public final Map headers;
  public final zzcfh responseSink;

  public CustomRequest(
      int method, String url, CallbackFuture future, UrlLoadErrorListener errorListener,
      byte[] body, Map headers, zzcfh responseSink) {

    super(method, url, future, errorListener);
    this.body = body;
    this.headers = headers;
    this.responseSink = responseSink;
  }

  @Override
  public final Map zzl() throws zzaij {
    // Null headers become an empty map, so the request always reports a non-null header map.
    return headers == null ? Collections.emptyMap() : headers;
  }

  @Override
  public final void zzo(Object id) {
    // The delivered response must be a String; any other type makes this cast throw
    // ClassCastException.
    zzz((String) id);
  }

  @Override
  public final byte[] zzx() throws zzaij {
    return body == null ? null : body;
  }

  /**
   * Passes the response to the sink before handing it on.
   *
   * @param id the response body
   */
  @Override
  public final void zzz(String id) {
    // The sink gets the body first, before the superclass handles it.
    responseSink.zzg(id);
    super.zzz(id);
  }
}
