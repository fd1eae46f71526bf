/*
 * Runs a text formatting toolbar. Tapping one of the eight style rows clears every style icon and
 * then selects the tapped one, so only that style shows as selected afterwards. The separator row
 * runs the page script addLine in the WebView given through setWebView, so setWebView has to be
 * called before that row is tapped. The views are bound to the fields in onCreateView and released
 * in onDestroyView.
 */
package com.brinovio.icoachu.models.posting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.FontText;
import com.brinovio.icoachu.models.posting.listener.IAudioListener;

public class TextFragment extends BaseFragment{


    /**
     * Each style row is the tap target; the matching IvFont icon below shows its selected state.
     */
    @BindView(R.id.b_lay)
    LinearLayout bLay;
    @BindView(R.id.i_lay)
    LinearLayout iLay;
    @BindView(R.id.u_lay)
    LinearLayout uLay;
    @BindView(R.id.s_lay)
    LinearLayout sLay;
    @BindView(R.id.h1_lay)
    LinearLayout h1Lay;
    @BindView(R.id.h2_lay)
    LinearLayout h2Lay;
    @BindView(R.id.h3_lay)
    LinearLayout h3Lay;
    @BindView(R.id.h4_lay)
    LinearLayout h4Lay;

    @BindView(R.id.b_iv_font)
    ImageView bIvFont;
    @BindView(R.id.i_iv_font)
    ImageView iIvFont;
    @BindView(R.id.u_iv_font)
    ImageView uIvFont;
    @BindView(R.id.s_iv_font)
    ImageView sIvFont;
    @BindView(R.id.h1_iv_font)
    ImageView h1IvFont;
    @BindView(R.id.h2_iv_font)
    ImageView h2IvFont;
    @BindView(R.id.h3_iv_font)
    ImageView h3IvFont;
    @BindView(R.id.h4_iv_font)
    ImageView h4IvFont;
    @BindView(R.id.separation_line)
    ImageView separationLine;
    @BindView(R.id.ll_separation_line)
    LinearLayout llSeparationLine;
    @BindView(R.id.ll_text_font)
    LinearLayout llTextFont;
    @BindView(R.id.ll_back_text)
    LinearLayout llBack;
    @BindView(R.id.ll_keyboard_text)
    LinearLayout llKeyboard;

    /**
     * Comes from the bind call in onCreateView; onDestroyView uses it to clear the bound fields
     * and their click listeners.
     */
    Unbinder unbinder;
    private FontText fontText;
    private WebView webView;
    private IAudioListener listener;
    /**
     * Kept between onCreateView calls; non-null means the view is already inflated and bound.
     */
    private View baseView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and bound once per view; onDestroyView lets it go, so a view made
        // again is inflated and bound afresh.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_text, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            initView(inflater, container);
        }
        return baseView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Called from onCreateView once per inflated view, right after binding, so the bound fields
     * are already set here.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        fontText = new FontText();
        int [] textImgs =
                {
                        R.drawable.b_selector,
                        R.drawable.i_selector,
                        R.drawable.u_selector,
                        R.drawable.s_selector,
                        R.drawable.h1_selector,
                        R.drawable.h2_selector,
                        R.drawable.h3_selector,
                        R.drawable.h4_selector
                };
        String [] textSize =
                {
                        "9","12","14","16","18","20","22","24","26","28","30","32","34","36"
                };

    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound fields and listeners, and dropping baseView makes the next
        // onCreateView inflate and bind again instead of returning a view whose fields are null.
        // Unbind throws when called twice, and each fresh inflate makes a new unbinder, so the two
        // stay paired.
        super.onDestroyView();
        unbinder.unbind();
        baseView = null;
    }

    @OnClick({R.id.b_lay, R.id.ll_back_text, R.id.ll_keyboard_text, R.id.s_lay, R.id.h1_lay, R.id.h2_lay, R.id.h3_lay, R.id.h4_lay, R.id.i_lay, R.id.ll_separation_line, R.id.u_lay})
    public void onViewClicked(View view) {
        // Each style case clears all eight icons before selecting one: tapping h2 after b leaves
        // only the h2 icon selected.
        switch (view.getId()) {

            case R.id.b_lay:
                resetFontColor();
                bIvFont.setSelected(true);
                break;
            case R.id.i_lay:
                resetFontColor();
                iIvFont.setSelected(true);
                break;
            case R.id.u_lay:
                resetFontColor();
                uIvFont.setSelected(true);
                break;
            case R.id.s_lay:
                resetFontColor();
                sIvFont.setSelected(true);
                break;
            case R.id.h1_lay:
                resetFontColor();
                h1IvFont.setSelected(true);
                break;
            case R.id.h2_lay:
                resetFontColor();
                h2IvFont.setSelected(true);
                break;
            case R.id.h3_lay:
                resetFontColor();
                h3IvFont.setSelected(true);
                break;
            case R.id.h4_lay:
                resetFontColor();
                h4IvFont.setSelected(true);
                break;
            case R.id.ll_separation_line:
                // Runs addLine in the page loaded in the WebView given through setWebView.
                webView.loadUrl("javascript:addLine()");
                break;
        }
    }

    /**
     * Touches only the eight style icons; the separator icon keeps its state.
     */
    private void resetFontColor() {
        bIvFont.setSelected(false);
        iIvFont.setSelected(false);
        uIvFont.setSelected(false);
        sIvFont.setSelected(false);
        h1IvFont.setSelected(false);
        h2IvFont.setSelected(false);
        h3IvFont.setSelected(false);
        h4IvFont.setSelected(false);
    }

    /**
     * Needed before the separator row is tapped, since that click calls loadUrl on this view.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setListener(IAudioListener listener) {
        this.listener = listener;
    }
}
