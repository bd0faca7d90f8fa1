package cn.jpush.android.service;

import cn.jpush.android.util.Logger;

final class e
  implements d
{
  private static final String[] STRINGS;
  final DownloadService c;
  final boolean a_3;
  final int b_3;

  static
  {
    String[] encoded = { "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      int i = 0;
      // rolling XOR over a five-step key
      while (i < chars.length)
      {
        int mask;
        switch (i % 5)
        {
        case 0:
          mask = 1;
          break;
        case 1:
          mask = 92;
          break;
        case 2:
          mask = 72;
          break;
        case 3:
          mask = 113;
          break;
        default:
          mask = 26;
          break;
        }
        chars[i] = (char)(chars[i] ^ mask);
        i++;
      }
      decoded[n] = new String(chars).intern();
    }
    STRINGS = decoded;
  }

  e(DownloadService service, boolean quiet, int notificationId)
  {
    this.c = service;
    this.a_3 = quiet;
    this.b_3 = notificationId;
  }

  @Override
  public final void a(int code)
  {
    this.c.c.cancel(this.b_3);
    if (b.a(code))
    {
      this.c.d_2.v = true;
      cn.jpush.android.helpers.g.a(this.c.d_2.c, 1011, this.c);
      String value = "";
      try
      {
        value = ((cn.jpush.android.data.i)this.c.d_2).K;
      }
      catch (Exception ignored)
      {
        // the entity is not always an i; the empty value is used then
      }
      cn.jpush.android.helpers.g.a(this.c.d_2.c, 1022, cn.jpush.android.util.a.b(this.c, value), this.c);
    }
    this.c.d_2.w = true;
    DownloadService.access$2600(this.c, this.b_3, this.c.d_2, code);
  }

  @Override
  public final void a(long downloaded, long total)
  {
    new StringBuilder(STRINGS[1]).append((int)((float)downloaded / total * 100.0F)).append(STRINGS[0]).append(downloaded).append(STRINGS[2]).append(total);
    Logger.traceDebug();
    if (!this.a_3)
      this.c.a(this.c.d_2, this.b_3, downloaded, total);
  }

  @Override
  public final void a(String path, boolean cached)
  {
    this.c.d_2.x = true;
    DownloadService.a_3.remove(this.c.d_2);
    boolean isApp = this.c.d_2.a();
    int code = 1001;
    if (isApp)
    {
      cn.jpush.android.data.i entity = (cn.jpush.android.data.i)this.c.d_2;
      entity.P = path;
      entity.Q = false;
      if (cn.jpush.android.helpers.d.a(entity.G, entity.H, this.c))
      {
        code = 1003;
        entity.Q = true;
      }
    }
    else if (this.c.d_2.b())
    {
      ((cn.jpush.android.data.s)this.c.d_2).I = path;
      code = 1004;
    }
    else if (this.c.d_2.e())
    {
      this.c.d_2.C = path;
    }
    int reportCode = cached ? 1013 : code;
    cn.jpush.android.helpers.g.a(this.c.d_2.c, reportCode, this.c);
    if (!this.c.d_2.e())
      this.c.n.sendEmptyMessageDelayed(this.b_3, 500L);
    this.c.d_2.w = true;
    DownloadService.access$3200(this.c, this.c.d_2);
  }
}
