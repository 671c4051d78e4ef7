/*
 * Shows a bottom sheet of share targets and runs the chosen one with the content passed to show().
 * A static option table and adapter feed the grid. The item listener built in the constructor
 * reads the content and callback fields at click time, dismisses the sheet and dispatches on the
 * option's type code. The two WeChat targets first download the image on a worker thread and hand
 * the bitmap back through a Handler before building a webpage message; copying the link happens at
 * once. Results from any path reach the caller's ShareCallback through a bridging WeChat callback.
 */
package com.mivobex.powertrain.actionui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.HttpUtils;
import com.mivobex.powertrain.util.Logger2;
import com.widget.dialog.DialogBuilder;
import com.widget.dialog.GridHolder;
import com.widget.dialog.OnItemClickListener;
import com.widget.dialog.PhotoDialog;

/**
 * 分享Dialog<br/>
 * 使用方法：<br/>
 * <code>
 * ShareDialog dialog = new ShareDialog(this);<br/>
 * dialog.show(content, callback);<br/>
 * </code>
 */
public class ShareDialog {
    /**
     * Shared by every ShareDialog. Array position is the grid position, so options[position] in
     * the click listener relies on the adapter listing the options in this order.
     */
    private static ShareOption[] options;
    private static BaseAdapter adapter;

    static {
        options = new ShareOption[3];
        // The third argument is the type code that the click switch dispatches on and that
        // onShared reports: 0 for moments, 1 for friend, 5 for copy link.
        options[0] = new ShareOption("微信朋友圈", R.mipmap.share_icon_wechat_moment, 0);
        options[1] = new ShareOption("微信好友", R.mipmap.share_icon_wechat, 1);
        options[2] = new ShareOption("复制链接", R.mipmap.share_icon_copylink, 5);

        adapter = new BaseAdapter() {
            @Override
            public Object getItem(int i) {
                return getOption(i);
            }

            @Override
            public int getCount() {
                return options.length;
            }

            public ShareOption getOption(int position) {
                return options[position];
            }

            @Override
            public long getItemId(int i) {
                // Every item reports id 0; clicks are resolved by position, not by id.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View view = convertView;
                // A recycled view already carries its ViewHolder in its tag, so only new views are
                // built; either way the icon and label are rebound for the current position.
                if (view == null) {
                    holder = new ViewHolder(parent.getContext());
                    view = holder.itemView;

                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                ShareOption option = getOption(position);
                holder.icon.setImageResource(option.iconRes);
                holder.label.setText(option.label);

                return view;
            }
        };
    }

    private ShareCallback callback;
    private PhotoDialog dialog;
    private ShareContent content;
    private Context context;

    private Logger2 logger = new Logger2(getClass().getSimpleName());

    public ShareDialog(Context context) {
        this.context = context;

        // 配置分享的PhotoDialog
        DialogBuilder builder = PhotoDialog.newBuilder(this.context);

        TextView title = new TextView(this.context);
        title.setText("分享到");
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Padding values here are raw pixels, not dp.
        title.setPadding(0, 50, 0, 20);

        builder.setAdapter(adapter).setContentHolder(new GridHolder(3)).setPadding(0, 60, 0, 120);
        builder.setHeader(title).setGravity(Gravity.BOTTOM).setCancelable(true);

        builder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(PhotoDialog dialog, Object data, View view, int position) {
                // The sheet closes before any share work starts, including the asynchronous image
                // download.
                dialog.dismiss();

                // Content is only set by show(), so a click with none set does nothing and no
                // callback fires.
                if (content == null) {
                    return;
                }

                final ShareOption option = options[position];
                // Adapts the WeChat result callback to the caller's ShareCallback; success is
                // reported together with the tapped option's type code.
                com.mivobex.powertrain.wechat.ShareCallback weChatCallback = new com.mivobex.powertrain.wechat.ShareCallback() {
                    @Override
                    public void onSuccess(String... shareIds) {
                        // Reads the callback field when the result arrives, so it is whichever
                        // callback the latest show() stored.
                        callback.onShared(option.type, shareIds);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }
                };

                // A type code with no case here does nothing.
                switch (option.type) {
                    case 1:
                        shareToFriend(content, weChatCallback);
                        break;
                    case 0:
                        shareToMoments(content, weChatCallback);
                        break;
                    case 5:
                        copyLink(content, weChatCallback);
                        break;
                }
            }
        });

        dialog = builder.create();
    }

    /**
     * Both fields must be set before the sheet can be clicked, because the listener reads them at
     * click time rather than capturing them.
     */
    public void show(ShareContent content, ShareCallback callback) {
        this.content = content;
        this.callback = callback;
        dialog.show();
    }

    private void shareToFriend(final ShareContent content, final com.mivobex.powertrain.wechat.ShareCallback callback) {
        loadBitmapAsync(content.imageUrl, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // Runs on the Handler's thread once the image has been fetched; the bitmap goes
                // into the webpage message together with title, description and link.
                com.mivobex.powertrain.wechat.WeChatShare.shareToSession(context, com.mivobex.powertrain.wechat.WeChatApi.buildWebpageMessage(content.title, content.description, content.link, bitmap), callback);
            }
        });
    }

    private void shareToMoments(final ShareContent content, final com.mivobex.powertrain.wechat.ShareCallback callback) {
        loadBitmapAsync(content.imageUrl, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                com.mivobex.powertrain.wechat.WeChatShare.shareToTimeline(context, com.mivobex.powertrain.wechat.WeChatApi.buildWebpageMessage(content.title, content.description, content.link, bitmap), callback);
            }
        });
    }

    /**
     * Copies only the link and reports success with no share ids, so onShared receives an empty
     * array.
     */
    private void copyLink(ShareContent content, com.mivobex.powertrain.wechat.ShareCallback callback) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("text", content.link);
        clipboard.setPrimaryClip(data);

        callback.onSuccess();
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs it, so
     * ShareDialog must be created on a thread that has one, and bitmap callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message carries both the bitmap and the continuation to run with it.
            BitmapMessage message = (BitmapMessage) msg.obj;
            if (message != null)
                message.callback.onBitmapReady(message.bitmap);
        }
    };

    /**
     * Starts a new thread for each call. If the download throws, the stack trace is printed and no
     * message is sent, so that share neither runs nor reports to the callback.
     */
    private void loadBitmapAsync(final String url, final BitmapCallback callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = HttpUtils.getBitmap(url);
                    Message message = handler.obtainMessage();
                    message.obj = new BitmapMessage(bitmap, callback);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Pairs a downloaded bitmap with the callback waiting for it, since one Handler serves every
     * load.
     */
    private class BitmapMessage {
        Bitmap bitmap;
        BitmapCallback callback;

        BitmapMessage(Bitmap bitmap, BitmapCallback callback) {
            this.callback = callback;
            this.bitmap = bitmap;
        }
    }

    private interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    private static class ShareOption {
        int iconRes;
        String label;
        int type;

        ShareOption(String label, int iconRes, int type) {
            this.label = label;
            this.iconRes = iconRes;
            this.type = type;
        }
    }

    /**
     * Builds each grid cell in code as a vertical, centered layout with the icon above the label.
     */
    private static class ViewHolder {
        View itemView;
        ImageView icon;
        TextView label;

        ViewHolder(Context context) {
            // 构建itemView
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);

            // Icon
            icon = new ImageView(context);

            // 40 dp converted to pixels for this context's density; the icon is square.
            int iconSize = DensityUtil.dpToPx(context, 40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.weight = 1;

            icon.setLayoutParams(params);

            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            label.setGravity(Gravity.CENTER);
            // Opaque grey in ARGB form.
            label.setTextColor(0xff858585);

            layout.addView(icon);
            layout.addView(label);

            itemView = layout;
        }
    }

    /**
     * 分享内容
     */
    public static class ShareContent {
        /**
         * 分享的标题
         */
        public String title;
        /**
         * 分享的描述
         */
        public String description;
        /**
         * 分享的链接
         */
        public String link;
        /**
         * 分享时的图片地址
         */
        public String imageUrl;
    }

    /**
     * Receives the outcome of one share; shareType is the tapped option's type code.
     */
    public interface ShareCallback {
        public void onCancel();

        public void onError(int errorCode, String errorMsg);

        public void onShared(int shareType, String... shareIds);
    }
}
