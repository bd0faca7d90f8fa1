package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class h
{
  private static h a;
  static cn.jpush.android.data.f f;
  private static final String[] STRINGS;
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
    STRINGS = decoded;
    b = Executors.newSingleThreadExecutor();
    g = new cn.jpush.android.data.h();
    h = new Object();
  }

  private h(Context context)
  {
    Logger.traceDebug();
    this.c = new Handler(Looper.getMainLooper());
    this.d = context;
    this.e = this.d.getPackageName();
  }

  public static h a(Context context)
  {
    Logger.traceDebug();
    synchronized (h)
    {
      if (a == null)
        a = new h(context);
    }
    return a;
  }

  private synchronized void a(long notificationId, long delay)
  {
    Logger.traceDebug();
    if (notificationId < 0L)
    {
      Logger.traceError();
      return;
    }
    if (this.c != null)
    {
      j task = new j(this, notificationId);
      if (delay <= 0L)
      {
        Logger.traceDebug();
        this.c.post(task);
        return;
      }
      new StringBuilder(STRINGS[6]).append(delay);
      Logger.traceDebug();
      this.c.postDelayed(task, delay);
    }
  }

  final void a(Context context, String content, String packageName, String extra)
  {
    Logger.traceDebug();
    Intent intent = new Intent(STRINGS[3]);
    intent.putExtra(STRINGS[5], extra);
    intent.putExtra(STRINGS[2], packageName);
    intent.putExtra(STRINGS[4], content);
    intent.putExtra(STRINGS[1], 1);
    intent.addCategory(packageName);
    context.sendOrderedBroadcast(intent, packageName + STRINGS[0]);
    Logger.traceDebug();
  }

  final synchronized void e(Context context)
  {
    Logger.traceDebug();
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
      Logger.warn(STRINGS[9], new StringBuilder(STRINGS[11]).append(ex.getMessage()).toString());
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
    Logger.debug(STRINGS[9], STRINGS[12]);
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
        new StringBuilder(STRINGS[13]).append(g.b());
        Logger.traceDebug();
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
    Logger.debug(STRINGS[9], STRINGS[10]);
    long now = System.currentTimeMillis();
    long delay = notification.getBroadcastTime() - now;
    if (ServiceInterface.e(context))
      Logger.traceDebug();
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
    Logger.debug(STRINGS[9], STRINGS[8]);
    if (f == null)
      f = new cn.jpush.android.data.f(context);
    f.a(true);
    if (f.b())
      Logger.traceDebug();
    f.a();
  }

  public final synchronized void c(Context context)
  {
    Logger.traceDebug();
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
      new StringBuilder(STRINGS[7]).append(ex);
      Logger.traceDebug();
      ex.printStackTrace();
    }
  }

  public final void d(Context context)
  {
    Logger.traceDebug();
    b.execute(new i(this, context));
  }
}
