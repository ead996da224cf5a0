/*
 * Toast that shows text in a custom layout: the constructor inflates widget_toast and installs it
 * as the toast view, and both setText overrides write into its tv_toast TextView instead of the
 * default toast view.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import la.jiangzhi.jz.R;

public class CustomToast extends Toast {
    private TextView textView;

    public CustomToast(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.widget_toast, null);
        textView = (TextView) v.findViewById(R.id.tv_toast);
        setView(v);
    }

    @Override
    public void setText(int resId) {
        textView.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }
}
