// Stand-in for androidx.core's NotificationCompat (not served as a jar): the builder calls the
// plug-in makes, handed on to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationCompat {
    public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;
    public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;

    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context, String channelId) {
            // This stub always uses the channel constructor, so it needs API 26, whereas androidx
            // falls back to the channel-less platform constructor below API 26.
            mBuilder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setWhen(long when) {
            mBuilder.setWhen(when);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setCustomBigContentView(RemoteViews views) {
            mBuilder.setCustomBigContentView(views);
            return this;
        }

        public Builder setCustomContentView(RemoteViews views) {
            mBuilder.setCustomContentView(views);
            return this;
        }

        public Builder setContent(RemoteViews views) {
            mBuilder.setContent(views);
            return this;
        }

        public Builder setPriority(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            mBuilder.setTicker(ticker);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        public Builder setVisibility(int visibility) {
            mBuilder.setVisibility(visibility);
            return this;
        }

        public Builder setChannelId(String channelId) {
            mBuilder.setChannelId(channelId);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            mBuilder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }
}
