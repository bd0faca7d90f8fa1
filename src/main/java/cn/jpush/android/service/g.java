package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class g extends Handler
{
  private static final String z;
  final DownloadService a;
  private Context b;

  static
  {
    char[] chars = "".toCharArray();
    int i = 0;
    // rolling XOR over a five-step key
    while (i < chars.length)
    {
      int mask;
      switch (i % 5)
      {
      case 0:
        mask = 44;
        break;
      case 1:
        mask = 5;
        break;
      case 2:
        mask = 15;
        break;
      case 3:
        mask = 14;
        break;
      default:
        mask = 67;
        break;
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    }
    z = new String(chars).intern();
  }

  public g(DownloadService service, Context context)
  {
    super(context.getMainLooper());
    this.a = service;
    this.b = context;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    Toast.makeText(this.b, z, 1).show();
  }
}
