/*
 * Handles a download's outcome for DownloadService. Each callback works on the service's current
 * entity: it sets the entity's flags, reports result codes to the statistics, and drives the
 * progress, error and done notifications through the service's hooks.
 */
package cn.jpush.android.service;

import cn.jpush.android.util.Logger;

final class DownloadServiceCallback
  implements DownloadCallback
{
  private static final String[] STRINGS;
  final DownloadService service;
  final boolean quiet;
  final int notificationId;

  /**
   * Fills STRINGS by XOR-ing each char of a fixed table with a mask chosen by its index mod 5, so
   * index 7 uses the case 2 mask; each result is interned.
   */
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

  DownloadServiceCallback(DownloadService service, boolean quiet, int notificationId)
  {
    this.service = service;
    this.quiet = quiet;
    this.notificationId = notificationId;
  }

  @Override
  public final void onFailed(int code)
  {
    // The progress notification uses this same id, so it is removed before DownloadService posts
    // the error notification.
    this.service.notificationManager.cancel(this.notificationId);
    // Only 4xx codes mark the entity failed and send the two reports; a 5xx code, or -1 from an
    // IOException, skips them.
    if (DownloadFailure.isFileUnavailable(code))
    {
      this.service.entity.failed = true;
      cn.jpush.android.helpers.DownloadReportHelper.report(this.service.entity.messageId, 1011, this.service);
      String value = "";
      try
      {
        value = ((cn.jpush.android.data.AppDownloadEntity)this.service.entity).packageName;
      }
      catch (Exception ignored)
      {
        // the entity is not always an app; the empty value is used then
      }
      cn.jpush.android.helpers.DownloadReportHelper.report(this.service.entity.messageId, 1022, cn.jpush.android.util.PackageUtil.getVersionName(this.service, value), this.service);
    }
    this.service.entity.done = true;
    DownloadService.onFailed(this.service, this.notificationId, this.service.entity, code);
  }

  @Override
  public final void onProgress(long downloaded, long total)
  {
    new StringBuilder(STRINGS[1]).append((int)((float)downloaded / total * 100.0F)).append(STRINGS[0]).append(downloaded).append(STRINGS[2]).append(total);
    Logger.traceDebug();
    // In quiet mode no progress notification is posted.
    if (!this.quiet)
      this.service.showProgress(this.service.entity, this.notificationId, downloaded, total);
  }

  @Override
  public final void onDone(String path, boolean cached)
  {
    this.service.entity.downloaded = true;
    DownloadService.pending.remove(this.service.entity);
    // The result code depends on the kind of file: an app gets 1003 if installPackageName is
    // installed at installVersionCode or later, otherwise 1001; media gets 1004; a page keeps
    // 1001.
    int code = 1001;
    if (this.service.entity.isApp())
    {
      cn.jpush.android.data.AppDownloadEntity entity = (cn.jpush.android.data.AppDownloadEntity)this.service.entity;
      entity.filePath = path;
      entity.installed = false;
      if (cn.jpush.android.helpers.PackageHelper.isInstalled(entity.installPackageName, entity.installVersionCode, this.service))
      {
        code = 1003;
        entity.installed = true;
      }
    }
    else if (this.service.entity.isMedia())
    {
      ((cn.jpush.android.data.MediaDownloadEntity)this.service.entity).filePath = path;
      code = 1004;
    }
    else if (this.service.entity.isPage())
    {
      this.service.entity.pagePath = path;
    }
    // The cached flag overrides that code: an app that is not installed reports 1001 when
    // downloaded and 1013 when it came from the cache.
    int reportCode = cached ? 1013 : code;
    cn.jpush.android.helpers.DownloadReportHelper.report(this.service.entity.messageId, reportCode, this.service);
    // Except for pages, a message is posted to the toast handler 500 ms later, with the
    // notification id as its what.
    if (!this.service.entity.isPage())
      this.service.toastHandler.sendEmptyMessageDelayed(this.notificationId, 500L);
    this.service.entity.done = true;
    DownloadService.onDone(this.service, this.service.entity);
  }
}
