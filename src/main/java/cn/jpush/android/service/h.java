package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.util.z;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class h
{
  private static h a;
  static cn.jpush.android.data.f f;
  private static final String[] z_2;
  private static ExecutorService b;
  static cn.jpush.android.data.h g;
  private static Object h;
  private Handler c = null;
  Context d = null;
  String e = "";

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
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
          mask = 117;
          break;
        case 1:
          mask = 62;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 70;
          break;
        default:
          mask = 75;
          break;
        }
        chars[i] = (char)(chars[i] ^ mask);
        i++;
      }
      decoded[n] = new String(chars).intern();
    }
    z_2 = decoded;
    b = Executors.newSingleThreadExecutor();
    g = new cn.jpush.android.data.h();
    h = new Object();
  }

  private h(Context context)
  {
    z.b();
    this.c = new Handler(Looper.getMainLooper());
    this.d = context;
    this.e = this.d.getPackageName();
  }

  public static h a(Context context)
  {
    z.b();
    synchronized (h)
    {
      if (a == null)
        a = new h(context);
    }
    return a;
  }

  private synchronized void a(long notificationId, long delay)
  {
    z.b();
    if (notificationId < 0L)
    {
      z.e();
      return;
    }
    if (this.c != null)
    {
      j task = new j(this, notificationId);
      if (delay <= 0L)
      {
        z.b();
        this.c.post(task);
        return;
      }
      new StringBuilder(z_2[6]).append(delay);
      z.b();
      this.c.postDelayed(task, delay);
    }
  }

  final void a(Context context, String content, String packageName, String extra)
  {
    z.b();
    Intent intent = new Intent(z_2[3]);
    intent.putExtra(z_2[5], extra);
    intent.putExtra(z_2[2], packageName);
    intent.putExtra(z_2[4], content);
    intent.putExtra(z_2[1], 1);
    intent.addCategory(packageName);
    context.sendOrderedBroadcast(intent, packageName + z_2[0]);
    z.b();
  }

  final synchronized void e(Context context)
  {
    z.b();
    Cursor cursor = null;
    try
    {
      if (f == null)
        f = new cn.jpush.android.data.f(context);
      f.a(true);
      long now = System.currentTimeMillis();
      cursor = f.a(1, now);
      if (cursor.moveToFirst())
        do
        {
          f.a(cursor, g);
          a(context, g.d(), this.e, "");
          f.b(g.a(), 0, 0, 0, g.d(), g.f(), g.e());
        }
        while (cursor.moveToNext());
      f.a();
    }
    catch (Exception ex)
    {
      z.d(z_2[9], new StringBuilder(z_2[11]).append(ex.getMessage()).toString());
      ex.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  public final synchronized boolean a(Context context, long notificationId)
  {
    z.b(z_2[9], z_2[12]);
    if (f == null)
      f = new cn.jpush.android.data.f(context);
    Cursor cursor = null;
    try
    {
      f.a(true);
      cursor = f.a(notificationId, 0);
      f.a(cursor, g);
      if (g.b() > 0)
      {
        new StringBuilder(z_2[13]).append(g.b());
        z.b();
        f.b(notificationId, 0, 1, 0, g.d(), g.f(), g.e());
      }
      f.a();
    }
    catch (Exception ignored)
    {
      // failures are ignored; the result stays true
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return true;
  }

  public final synchronized boolean a(Context context, JPushLocalNotification notification)
  {
    z.b(z_2[9], z_2[10]);
    long now = System.currentTimeMillis();
    long delay = notification.getBroadcastTime() - now;
    if (ServiceInterface.e(context))
      z.b();
    if (f == null)
      f = new cn.jpush.android.data.f(context);
    Cursor cursor = null;
    try
    {
      f.a(true);
      cursor = f.a(notification.getNotificationId(), 0);
      f.a(cursor, g);
      if (g.a() != notification.getNotificationId())
        f.a(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), now);
      else
        f.b(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), now);
      f.a();
    }
    catch (Exception ignored)
    {
      // a failed store still lets the notification be scheduled
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    // only notifications due within five minutes are posted to the handler now
    if (delay < 300000L)
    {
      a(notification.getNotificationId(), delay);
      return true;
    }
    return true;
  }

  public final synchronized void b(Context context)
  {
    z.b(z_2[9], z_2[8]);
    if (f == null)
      f = new cn.jpush.android.data.f(context);
    f.a(true);
    if (f.b())
      z.b();
    f.a();
  }

  public final synchronized void c(Context context)
  {
    z.b();
    try
    {
      if (f == null)
        f = new cn.jpush.android.data.f(context);
      Cursor cursor = null;
      try
      {
        f.a(false);
        long now = System.currentTimeMillis();
        cursor = f.a(now, 300000L);
        if (cursor.moveToFirst())
          do
          {
            f.a(cursor, g);
            a(g.a(), g.f() - now);
          }
          while (cursor.moveToNext());
        f.a();
      }
      catch (Exception ignored)
      {
        // rows that fail to load are skipped
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    catch (Exception ex)
    {
      new StringBuilder(z_2[7]).append(ex);
      z.b();
      ex.printStackTrace();
    }
  }

  public final void d(Context context)
  {
    z.b();
    b.execute(new i(this, context));
  }
}
