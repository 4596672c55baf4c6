/*
 * Lists the installed packages of one EffectType in the option row. The effect row shows the
 * effects of the open package, with each one's display info looked up by eft_key. While no package
 * is current, the first package listed is opened. EffectItemClickListener handles effect clicks,
 * and the chosen effect's eft_key becomes the step name. The GL view is shown when the panel opens
 * and hidden on back.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import us.renbenix.edit.sdk.base.manager.SdkManager;
import us.renbenix.edit.sdk.base.view.EffectTypeView;
import us.renbenix.edit.sdk.base.view.HorizontalLayout;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.core.effect.db.EftDispInfoDao;
import us.renbenix.edit.sdk.core.install.EffectInstaller;
import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.model.EffectType;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;

/**
 * The filters of the effect store: the option row holds their packages, the effect row the
 * effects of the open package. A chosen effect is previewed on the GL view.
 */
public class EffectMenuController extends BaseMenuController {
    /**
     * The chosen effect, null until one is picked. refreshEffectView marks it in the row.
     */
    PGEftDispInfo selectedEffect;
    /**
     * Both of these are set in show from mSdkManager and mEditView, and stay null before the first
     * show.
     */
    SdkManager renderer;
    IPGEditView effectListView;
    View selectedView;
    /**
     * The package whose effects fill the effect row. While it is null, addOptions opens the first
     * package.
     */
    EffectTypeView currentTypeItem;
    EffectTypeView previousTypeItem;

    private EffectType mType;

    public EffectMenuController(Activity activity, IPGEditView editView) {
        this(activity, editView, EffectType.Filter);
    }

    /**
     * Package-private so subclasses choose the type. The public constructor uses Filter.
     */
    EffectMenuController(Activity activity, IPGEditView editView, EffectType type) {
        mActivity = activity;
        mEditView = editView;
        mType = type;
    }

    @Override
    public void show() {
        // These must be set before super.show, because super.show calls addOptions, which reaches
        // showEffects, and showEffects reads effectListView.
        renderer = mSdkManager;
        effectListView = mEditView;
        super.show();
        mEditView.getCompareGLSurfaceView().showPGGLSurfaceView();
    }

    @Override
    protected void addOptions(HorizontalLayout optionRow) {
        for (Object info : EffectInstaller.getInstance().getEffectsByType(mType)) {
            final PGEftPkgDispInfo pkg = (PGEftPkgDispInfo) info;
            final EffectTypeView typeItem = optionRow.addItem(new EffectTypeView(mActivity), nameOf(pkg.language), pkg, null);
            typeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEffects(typeItem, pkg.eft_pkg_key);
                }
            });
            // Only the first package opens itself, since showEffects sets currentTypeItem at once.
            if (null == currentTypeItem) {
                showEffects(typeItem, pkg.eft_pkg_key);
            }
        }
    }

    private void showEffects(EffectTypeView typeItem, String pkgKey) {
        currentTypeItem = typeItem;
        HorizontalLayout effectRow = effectListView.getThirdHorizontalLayout();
        // The row is cleared first, so switching packages replaces its effects instead of adding
        // to them.
        effectRow.getLinearContainer().removeAllViews();
        EftDispInfoDao dispInfoDao = new EftDispInfoDao(mActivity.getApplicationContext());
        EffectItemClickListener listener = new EffectItemClickListener(this);
        for (Object effect : EffectInstaller.getInstance().getEffectsByPackage(pkgKey)) {
            ContentValues values = new ContentValues();
            values.put("eft_key", ((EffectConfig) effect).eftKey);
            // The result is used without a null check, so every installed effect needs a display
            // row for its eft_key.
            PGEftDispInfo info = dispInfoDao.queryDispInfo(values);
            effectRow.addItem(new TextView(mActivity), nameOf(info.language), info, listener);
        }
        // The chosen effect is marked again, so it stays highlighted when its package is reopened.
        refreshEffectView();
    }

    /**
     * Marks the chosen effect in the effect row.
     */
    void refreshEffectView() {
        LinearLayout effects = effectListView.getThirdHorizontalLayout().getLinearContainer();
        for (int i = 0; i < effects.getChildCount(); i++) {
            PGEftDispInfo info = (PGEftDispInfo) effects.getChildAt(i).getTag();
            // Matched by eft_key rather than by object identity.
            effects.getChildAt(i).setSelected(null != selectedEffect && info.eft_key.equals(selectedEffect.eft_key));
        }
    }

    /**
     * Forgets the open package and rebuilds both rows, so the first package opens again.
     */
    public void onEffectProductChanged() {
        currentTypeItem = null;
        release();
        addOptions(mEditView.getSecondHorizontalLayout());
    }

    @Override
    public void handleBack() {
        super.handleBack();
        // Hides the GL preview so the plain photo view shows again.
        mEditView.getCompareGLSurfaceView().hidePGGLSurfaceView();
    }

    @Override
    protected String getStepName() {
        return selectedEffect.eft_key;
    }

    private static String nameOf(Map<String, EftLanguageInfo> language) {
        // The stored keys are resource qualifiers such as "zh-rCN", or tags such as "en-US".
        Locale locale = Locale.getDefault();
        // For the locale zh_CN this tries zh-rCN, then zh-CN, then zh, and finally any stored
        // name.
        EftLanguageInfo info = language.get(locale.getLanguage() + "-r" + locale.getCountry());
        if (null == info) {
            info = language.get(locale.getLanguage() + "-" + locale.getCountry());
        }
        if (null == info) {
            info = language.get(locale.getLanguage());
        }
        if (null == info) {
            // The first value in the map's iteration order. An empty map throws
            // NoSuchElementException here, so the map must hold at least one name.
            info = language.values().iterator().next();
        }
        return info.name;
    }
}
