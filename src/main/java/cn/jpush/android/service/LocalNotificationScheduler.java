/*
 * Keeps local notifications in a database table and broadcasts them when they are due. add stores
 * or rewrites a row and, when its broadcast time is less than five minutes away, hands it to
 * schedule, which posts a task to a main-thread handler. Rows further ahead wait for
 * scheduleDueSoon, which rescans the table either directly or on a single background thread.
 * broadcastDue sends an ordered broadcast for each row the table returns as due and rewrites that
 * row, remove rewrites a row whose valid value is positive, and clear deletes all rows. One shared
 * instance, table and row object are used, with access serialised by the instance's synchronized
 * methods.
 */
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

public final class LocalNotificationScheduler
{
  private static LocalNotificationScheduler instance;
  /**
   * Created lazily by whichever method needs it first and then reused; each method opens and
   * closes it around its own work.
   */
  static cn.jpush.android.data.LocalNotificationTable table;
  private static final String[] STRINGS;
  private static ExecutorService executor;
  /**
   * Scratch row that every read fills in place, so its values only hold inside the synchronized
   * method that just read it.
   */
  static cn.jpush.android.data.LocalNotificationRow row;
  /**
   * Guards creation of the singleton; the other methods lock on the instance itself.
   */
  private static Object lock;
  private Handler handler = null;
  Context context = null;
  String packageName = "";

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
    // One worker thread, so rescans queued by scheduleDueSoonInBackground run one after another.
    executor = Executors.newSingleThreadExecutor();
    row = new cn.jpush.android.data.LocalNotificationRow();
    lock = new Object();
  }

  private LocalNotificationScheduler(Context context)
  {
    Logger.traceDebug();
    this.handler = new Handler(Looper.getMainLooper());
    this.context = context;
    this.packageName = this.context.getPackageName();
  }

  /**
   * Only the context from the first call is kept; later calls return the same instance and ignore
   * their argument.
   */
  public static LocalNotificationScheduler getInstance(Context context)
  {
    Logger.traceDebug();
    synchronized (lock)
    {
      if (instance == null)
        instance = new LocalNotificationScheduler(context);
    }
    return instance;
  }

  private synchronized void schedule(long notificationId, long delay)
  {
    Logger.traceDebug();
    // Negative ids are logged and dropped without posting anything.
    if (notificationId < 0L)
    {
      Logger.traceError();
      return;
    }
    if (this.handler != null)
    {
      BroadcastDueTask task = new BroadcastDueTask(this, notificationId);
      // A broadcast time already reached gives a delay of zero or less, so the task runs as soon
      // as possible; a delay of 45000 instead runs it about 45 seconds later.
      if (delay <= 0L)
      {
        Logger.traceDebug();
        this.handler.post(task);
        return;
      }
      new StringBuilder(STRINGS[6]).append(delay);
      Logger.traceDebug();
      this.handler.postDelayed(task, delay);
    }
  }

  final void broadcast(Context context, String content, String packageName, String extra)
  {
    Logger.traceDebug();
    Intent intent = new Intent(STRINGS[3]);
    intent.putExtra(STRINGS[5], extra);
    intent.putExtra(STRINGS[2], packageName);
    intent.putExtra(STRINGS[4], content);
    intent.putExtra(STRINGS[1], 1);
    intent.addCategory(packageName);
    // The ordered broadcast reaches only receivers holding a permission made of the package name
    // plus a stored suffix, and the package name is also added as the intent's category.
    context.sendOrderedBroadcast(intent, packageName + STRINGS[0]);
    Logger.traceDebug();
  }

  final synchronized void broadcastDue(Context context)
  {
    Logger.traceDebug();
    Cursor cursor = null;
    try
    {
      if (table == null)
        table = new cn.jpush.android.data.LocalNotificationTable(context);
      table.open(true);
      long now = System.currentTimeMillis();
      cursor = table.queryDue(1, now);
      if (cursor.moveToFirst())
        do
        {
          // Each returned row is broadcast with an empty extra, then rewritten with zeros in the
          // three numeric arguments after its id, keeping its content and times.
          table.read(cursor, row);
          broadcast(context, row.getContent(), this.packageName, "");
          table.update(row.getId(), 0, 0, 0, row.getContent(), row.getBroadcastTime(), row.getAddTime());
        }
        while (cursor.moveToNext());
      table.close();
    }
    catch (Exception ex)
    {
      // Any failure stops the loop and is logged; the finally block still closes the cursor.
      Logger.warn(STRINGS[9], new StringBuilder(STRINGS[11]).append(ex.getMessage()).toString());
      ex.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  public final synchronized boolean remove(Context context, long notificationId)
  {
    Logger.debug(STRINGS[9], STRINGS[12]);
    if (table == null)
      table = new cn.jpush.android.data.LocalNotificationTable(context);
    Cursor cursor = null;
    try
    {
      table.open(true);
      cursor = table.query(notificationId, 0);
      table.read(cursor, row);
      // Only a row whose valid value is positive is rewritten; otherwise the table is left
      // unchanged, and the method returns true either way.
      if (row.getValid() > 0)
      {
        new StringBuilder(STRINGS[13]).append(row.getValid());
        Logger.traceDebug();
        table.update(notificationId, 0, 1, 0, row.getContent(), row.getBroadcastTime(), row.getAddTime());
      }
      table.close();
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

  public final synchronized boolean add(Context context, JPushLocalNotification notification)
  {
    Logger.debug(STRINGS[9], STRINGS[10]);
    long now = System.currentTimeMillis();
    // Negative when the broadcast time has already passed, which schedule treats as run now.
    long delay = notification.getBroadcastTime() - now;
    if (ServiceInterface.isPushStopped(context))
      Logger.traceDebug();
    if (table == null)
      table = new cn.jpush.android.data.LocalNotificationTable(context);
    Cursor cursor = null;
    try
    {
      table.open(true);
      cursor = table.query(notification.getNotificationId(), 0);
      table.read(cursor, row);
      // A different id after the read means no row exists for this notification, so one is
      // inserted; otherwise the existing row is replaced with the new JSON and times.
      if (row.getId() != notification.getNotificationId())
        table.insert(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), now);
      else
        table.update(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), now);
      table.close();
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
      // A broadcast time 120000 ms ahead is posted here, while one 600000 ms ahead is only stored
      // until a later scheduleDueSoon pass finds it inside the window.
      schedule(notification.getNotificationId(), delay);
      return true;
    }
    return true;
  }

  public final synchronized void clear(Context context)
  {
    Logger.debug(STRINGS[9], STRINGS[8]);
    if (table == null)
      table = new cn.jpush.android.data.LocalNotificationTable(context);
    table.open(true);
    // Success is only logged; with no try block, a failure to open or delete propagates to the
    // caller.
    if (table.deleteAll())
      Logger.traceDebug();
    table.close();
  }

  public final synchronized void scheduleDueSoon(Context context)
  {
    Logger.traceDebug();
    try
    {
      if (table == null)
        table = new cn.jpush.android.data.LocalNotificationTable(context);
      Cursor cursor = null;
      try
      {
        table.open(false);
        long now = System.currentTimeMillis();
        // Uses the same five-minute window as add, so rows stored too far ahead are picked up by a
        // later pass.
        cursor = table.queryDueWithin(now, 300000L);
        if (cursor.moveToFirst())
          do
          {
            table.read(cursor, row);
            // An overdue row yields a negative delay and is posted immediately.
            schedule(row.getId(), row.getBroadcastTime() - now);
          }
          while (cursor.moveToNext());
        table.close();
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

  public final void scheduleDueSoonInBackground(Context context)
  {
    Logger.traceDebug();
    // Moves the rescan onto the worker thread so the caller does not wait for database work.
    executor.execute(new ScheduleDueSoonTask(this, context));
  }
}
