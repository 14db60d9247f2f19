package androidx.media3.datasource.rtmp;

import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import io.antmedia.rtmp_client.RtmpClient;
import java.io.IOException;

/**
 * Stand-in for media3's datasource-rtmp module (not served here): reads rtmp:// streams through
 * io.antmedia:rtmp-client, whose native client is loaded only when a stream is opened.
 */
public final class RtmpDataSource extends BaseDataSource {
  @Nullable private RtmpClient client;
  @Nullable private Uri uri;

  public RtmpDataSource() {
    super(/* isNetwork= */ true);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    transferInitializing(dataSpec);
    client = new RtmpClient();
    client.open(dataSpec.uri.toString(), false);
    uri = dataSpec.uri;
    transferStarted(dataSpec);
    return C.LENGTH_UNSET;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int read = client.read(buffer, offset, length);
    if (read == RtmpClient.RTMP_READ_DONE) return C.RESULT_END_OF_INPUT;
    bytesTransferred(read);
    return read;
  }

  @Nullable
  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public void close() {
    if (uri != null) {
      uri = null;
      transferEnded();
    }
    if (client != null) {
      client.close();
      client = null;
    }
  }

  /**
   * Unlike media3's RtmpDataSource.Factory, this stub offers no setTransferListener, so each
   * source it creates starts with no transfer listener attached.
   */
  public static final class Factory implements DataSource.Factory {
    @Override
    public RtmpDataSource createDataSource() {
      return new RtmpDataSource();
    }
  }
}
