/*
 * Builds a title bar from an inflated layout with a title and a back control. The title comes from
 * the junyu_titleText XML attribute, which is read before the layout is inflated and applied once.
 * Both the back container and its image button forward clicks to one replaceable listener, which
 * by default finishes the hosting Activity.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R;

public class CustomHeaderLayOut extends RelativeLayout {
    private View mHeader;

    private String mTitleText;
    private TextView mTitle;

    private LinearLayout mLeftImgLayOut;
    private ImageButton mLeftImgBtn;
    OnLeftImageClickListener mLeftImgClickListener;

    public CustomHeaderLayOut(Context context) {
        super(context);
        this._initView();
    }

    public CustomHeaderLayOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before _initView, because _initView applies mTitleText to the
        // title view.
        _setCustomAttributes(attrs, 0);
    }

    public CustomHeaderLayOut(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _setCustomAttributes(attrs, defStyleAttr);
    }

    private void _initView() {
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.junyu_custom_header_bar_view, null);
        addView(mHeader);
        // _initView runs only from constructors, before any setter can be called, so this default
        // is always installed first.
        if( this.mLeftImgClickListener == null ){
            // By default the back button closes the hosting activity
            final Activity context = (Activity) getContext();
            this.mLeftImgClickListener = new OnLeftImageClickListener() {
                @Override
                public void onClick(View view){
                    context.finish();
                }
            };
        }
        this.mLeftImgLayOut=(LinearLayout) this.mHeader.findViewById(R.id.linear_back);
        this.mLeftImgBtn = (ImageButton) mHeader.findViewById(R.id.btn_back);
        // The listener field is read at click time rather than captured here, so a later
        // setOnLeftImageClickListener call takes effect, and setting null makes back clicks do
        // nothing.
        this.mLeftImgLayOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLeftImgClickListener != null) mLeftImgClickListener.onClick(view);
            }
        });
        this.mLeftImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLeftImgClickListener != null) mLeftImgClickListener.onClick(view);
            }
        });
        this.mTitle=(TextView)mHeader.findViewById(R.id.titleTV);
        // mTitleText is null when the attribute is absent or the code-only constructor was used,
        // and then the layout's own title text is kept.
        if(this.mTitleText!=null){
            this.mTitle.setText(this.mTitleText);
        }
    }
    private void _setCustomAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomHeaderLayOut, defStyleAttr, 0);
        this.mTitleText = a.getString(R.styleable.CustomHeaderLayOut_junyu_titleText);
        a.recycle();
        this._initView();
    }
    public void setOnLeftImageClickListener(OnLeftImageClickListener leftImgClickListener){
        this.mLeftImgClickListener=leftImgClickListener;
    }


    public interface OnLeftImageClickListener {
        void onClick(View view);
    }
}
