/*
 * Shows a long-duration toast with the fixed text from the static block each time a message
 * reaches this handler, using the context given at construction.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadToastHandler extends Handler
{
  private static final String TEXT;
  final DownloadService service;
  private Context context;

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
    TEXT = new String(chars).intern();
  }

  public DownloadToastHandler(DownloadService service, Context context)
  {
    // Binding to the context's main looper makes handleMessage run on the UI thread, where toasts
    // must be shown, whichever thread sends the message.
    super(context.getMainLooper());
    this.service = service;
    this.context = context;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    Toast.makeText(this.context, TEXT, Toast.LENGTH_LONG).show();
  }
}
