/*
 * Binds one list row, or a RemoteViews row, from a TemplateHandler that supplies an item's
 * content: six text slots in top, center and bottom rows, plus a left icon, colour bars, grabber,
 * checker, delete button and action buttons. The ViewHolder and View overloads first blank all six
 * slots, because rows are reused, then fill each slot the handler returns and decide per row
 * whether it is shown, hidden or filled by the handler. Both go through inflateTextView and
 * applyIcon, with resetTextSize undoing icon-only changes. Checker and delete clicks go back
 * through the handler's TemplateListener.
 */
package org.welsalor.base.other;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.adapter.TemplateListener;
import org.welsalor.base.util.DisplayUtil;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;
import org.welsalor.base.widget.commandbar.MultiSelector;

public class TemplateItemInflater {
    /**
     * Binds a reused row through a ViewHolder. Later steps can override earlier ones, so their
     * order matters: the selection block may hide the left icon, and a left icon then hides the
     * checker again.
     */
    public static void inflate(ViewHolder holder, Object item, TemplateHandler handler) {
        {
            // All six slots are blanked, hidden and set back to their layout text size before any
            // slot is filled, so a slot the handler returns null for stays hidden instead of
            // showing the previous item's content.
            TextView[] tvs = new TextView[6];
            tvs[0] = holder.topLeft;
            tvs[1] = holder.topRight;
            tvs[2] = holder.centerLeft;
            tvs[3] = holder.centerRight;
            tvs[4] = holder.bottomLeft;
            tvs[5] = holder.bottomRight;
            for(TextView tv : tvs) {
                tv.setText("");
                tv.setCompoundDrawables(null, null, null, null);
                tv.setIncludeFontPadding(true);
                resetTextSize(tv);
                tv.setVisibility(View.GONE);
            }
        }

        TemplateItem topRight = handler.getTopRight(item);
        if (topRight != null) {
            inflateTextView(holder.topRight, topRight);
        }
        TemplateItem topLeft = handler.getTopLeft(item);
        if (topLeft != null) {
            inflateTextView(holder.topLeft, topLeft);
        }
        // With neither item in the row, the single requireInflateCenter flag decides, for this row
        // as for the other two, whether the row's LinearLayout is emptied of earlier children and
        // handed to inflateTop, or the row is hidden. A row with at least one item is shown.
        if (topLeft == null && topRight == null) {
            if (handler.requireInflateCenter()) {
                VB.view(holder.topRoot).getLinearLayout().removeAllViews();
                handler.inflateTop(item, VB.view(holder.topRoot).getLinearLayout());
            } else {
                VB.view(holder.topRoot).gone();
            }
        } else {
            VB.view(holder.topRoot).visible();
        }

        TemplateItem centerRight = handler.getCenterRight(item);
        if (centerRight != null) {
            inflateTextView(holder.centerRight, centerRight);
        }
        TemplateItem centerLeft = handler.getCenterLeft(item);
        if (centerLeft != null) {
            inflateTextView(holder.centerLeft, centerLeft);
        }
        // Same rule as the top row, with inflateCenter filling the emptied layout.
        if (centerLeft == null && centerRight == null) {
            if (handler.requireInflateCenter()) {
                VB.view(holder.centerRoot).getLinearLayout().removeAllViews();
                handler.inflateCenter(item, VB.view(holder.centerRoot).getLinearLayout());
            } else {
                VB.view(holder.centerRoot).gone();
            }
        } else {
            VB.view(holder.centerRoot).visible();
        }

        TemplateItem bottomRight = handler.getBottomRight(item);
        if (bottomRight != null) {
            inflateTextView(holder.bottomRight, bottomRight);
        }
        TemplateItem bottomLeft = handler.getBottomLeft(item);
        if (bottomLeft != null) {
            inflateTextView(holder.bottomLeft, bottomLeft);
        }
        if (bottomLeft == null && bottomRight == null) {
            if (handler.requireInflateCenter()) {
                VB.view(holder.bottomRoot).getLinearLayout().removeAllViews();
                handler.inflateBottom(item, VB.view(holder.bottomRoot).getLinearLayout());
            } else {
                VB.view(holder.bottomRoot).gone();
            }
        } else {
            VB.view(holder.bottomRoot).visible();
        }

        if (handler.supportDrag()) {
            holder.grabber.setVisibility(View.VISIBLE);
        }

        if (handler.isShowIntoIcon(item)) {
            holder.intoIcon.setVisibility(View.VISIBLE);
        }
        // A colour of 0 means no bar; any other value is read again and used as the bar's
        // background.
        if (handler.getLeftColor(item) != 0) {
            VB.view(holder.leftColor).visible().bkColor(handler.getLeftColor(item));
        }
        if (handler.getRightColor(item) != 0) {
            VB.view(holder.rightColor).visible().bkColor(handler.getRightColor(item));
        }
        // Read once and captured by the delete listener below.
        final long id = handler.getId(item);

        // Any of the three selection modes hides the left icon. The checker shows for single
        // select or when isShowChecker is true, and then takes the grabber's place; its state
        // comes from MultiSelector by item id, not from the TemplateListener. Otherwise the
        // grabber follows supportDrag.
        if (handler.supportBatchDelete() || handler.supportMultiSelect() || handler.supportSingleSelect()) {
            if (handler.supportSingleSelect() || handler.isShowChecker()) {
                holder.checker.setVisibility(View.VISIBLE);
                holder.grabber.setVisibility(View.GONE);
                holder.checker.setChecked(MultiSelector.me().isSelected(handler.getId(item)));
            } else {
                holder.checker.setVisibility(View.GONE);
                if (handler.supportDrag()) {
                    holder.grabber.setVisibility(View.VISIBLE);
                } else {
                    holder.grabber.setVisibility(View.GONE);
                }
            }
            holder.icon.setVisibility(View.GONE);
        }

        // Runs after the selection block, so a left icon wins: it shows the icon and hides any
        // checker shown above. A Drawable takes precedence over iconRes.
        TemplateItem iconLeft = handler.getIconLeft(item);
        if (iconLeft != null) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.checker.setVisibility(View.GONE);
            if (iconLeft.icon != null) {
                holder.icon.setImageDrawable(iconLeft.icon);
            } else {
                holder.icon.setImageResource(iconLeft.iconRes);
            }
            // Width, height and right margin are converted with the scaled density, which includes
            // the user's font scale, not the plain density.
            float density = holder.icon.getResources().getDisplayMetrics().scaledDensity;
            int width = DisplayUtil.dip2px(iconLeft.width, density);
            int height = DisplayUtil.dip2px(iconLeft.height, density);
            int dp = DisplayUtil.dip2px(iconLeft.rightMargin, density);
            // New FrameLayout params replace the icon's own, so the icon's parent is expected to
            // be a FrameLayout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.rightMargin = dp;
            holder.icon.setLayoutParams(lp);
        }

        // The delete title is the top-left item's text, so a handler that shows the delete button
        // must return a top-left item.
        if (handler.supportDelete() && !handler.hideDeleteBtn()) {
            holder.delete.setVisibility(View.VISIBLE);
            // Kept unfocusable so the button does not take focus away from its row.
            holder.delete.setFocusable(false);
            holder.delete.setFocusableInTouchMode(false);
            holder.delete.setOnClickListener(new BatchDeleteListener(id, handler.getTopLeft(item).text, handler.getTemplateListener()));
        }

        // Action buttons are rebuilt on every bind; actionSep is touched only when actionContainer
        // exists and at least one menu item is returned.
        if (holder.actionContainer != null) {
            holder.actionContainer.removeAllViews();
            List<TemplateHandler.MenuItemInfo> menuInfos = handler.getMenuItems(item);
            if (menuInfos != null && menuInfos.size() > 0) {
                Context context = holder.actionContainer.getContext();
                holder.actionContainer.setVisibility(View.VISIBLE);
                holder.actionSep.setVisibility(View.VISIBLE);

                for (int i = 0; i < menuInfos.size(); i++) {
                    final TemplateHandler.MenuItemInfo itemInfo = menuInfos.get(i);
                    // A separator goes before every button but the first, so three items give two
                    // separators.
                    if(i > 0) {
                        VC.seperatorViewVertical(context, holder.actionContainer);
                    }
                    // labelStr is used when set, else the string resource label. The click reports
                    // the item captured in this bind, so it always names the item the button was
                    // built for.
                    VB.textView(context).text(itemInfo.labelStr != null ? itemInfo.labelStr : context.getString(itemInfo.label))
                            .centerText().smallTextSize()
                            .colorValue(itemInfo.textColor)
                            .clickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.onMenuItemClick(itemInfo, item);
                                }
                            })
                            .addTo(holder.actionContainer)
                            .bkResource(R.drawable.text_btn_bg)
                            .paddingVertical(8)
                            .remainWidth();
                }
            }
        }
    }
    /**
     * Binds a row by looking up views by id under the given view. Unlike the ViewHolder overload,
     * an empty row is always handed to inflateTop, inflateCenter or inflateBottom, and the checker
     * and batch-delete parts run only when a TemplateListener exists.
     */
    public static void inflate(View view, Object item, TemplateHandler handler) {
        {
            int[] ids = new int[6];
            ids[0] = R.id.topLeft;
            ids[1] = R.id.topRight;
            ids[2] = R.id.centerLeft;
            ids[3] = R.id.centerRight;
            ids[4] = R.id.bottomLeft;
            ids[5] = R.id.bottomRight;
            // Every id must resolve to a TextView under view; the reset matches the ViewHolder
            // overload.
            for(int id : ids) {
                TextView tv = view.findViewById(id);
                tv.setText("");
                tv.setCompoundDrawables(null, null, null, null);
                tv.setIncludeFontPadding(true);
                resetTextSize(tv);
                tv.setVisibility(View.GONE);
            }
        }

        TemplateItem topRight = handler.getTopRight(item);
        if (topRight != null) {
            inflateTextView(view, R.id.topRight, topRight);
        }
        TemplateItem topLeft = handler.getTopLeft(item);
        if (topLeft != null) {
            inflateTextView(view, R.id.topLeft, topLeft);
        }
        if (topLeft == null && topRight == null) {
            VB.view(view, R.id.topRoot).getLinearLayout().removeAllViews();
            handler.inflateTop(item, VB.view(view, R.id.topRoot).getLinearLayout());
        } else {
            VB.view(view, R.id.topRoot).visible();
        }

        TemplateItem centerRight = handler.getCenterRight(item);
        if (centerRight != null) {
            inflateTextView(view, R.id.centerRight, centerRight);
        }
        TemplateItem centerLeft = handler.getCenterLeft(item);
        if (centerLeft != null) {
            inflateTextView(view, R.id.centerLeft, centerLeft);
        }
        if (centerLeft == null && centerRight == null) {
            VB.view(view, R.id.centerRoot).getLinearLayout().removeAllViews();
            handler.inflateCenter(item, VB.view(view, R.id.centerRoot).getLinearLayout());
        } else {
            VB.view(view, R.id.centerRoot).visible();
        }

        TemplateItem bottomRight = handler.getBottomRight(item);
        if (bottomRight != null) {
            inflateTextView(view, R.id.bottomRight, bottomRight);
        }
        TemplateItem bottomLeft = handler.getBottomLeft(item);
        if (bottomLeft != null) {
            inflateTextView(view, R.id.bottomLeft, bottomLeft);
        }
        if (bottomLeft == null && bottomRight == null) {
            VB.view(view, R.id.bottomRoot).getLinearLayout().removeAllViews();
            handler.inflateBottom(item, VB.view(view, R.id.bottomRoot).getLinearLayout());
        } else {
            VB.view(view, R.id.bottomRoot).visible();
        }

        if (handler.supportDrag()) {
            View grabber = view.findViewById(R.id.grabber);
            grabber.setVisibility(View.VISIBLE);
        }

        if(handler.isShowIntoIcon(item)) {
            view.findViewById(R.id.into_icon).setVisibility(View.VISIBLE);
        }
        if(handler.getLeftColor(item) != 0) {
            VB.view(view, R.id.leftColor).visible().bkColor(handler.getLeftColor(item));
        }
        if(handler.getRightColor(item) != 0) {
            VB.view(view, R.id.rightColor).visible().bkColor(handler.getRightColor(item));
        }

        // With no center or bottom items, the center root is hidden even if inflateCenter filled
        // it above, and the top row is centred vertically; for example, a row with only a top-left
        // title shows as one centred line.
        if(bottomLeft == null && bottomRight == null && centerLeft == null && centerRight == null) {
            VB.view(view, R.id.centerRoot).gone();
            VB.view(view, R.id.topRoot).gravityCenterVertical();
        }

        ImageView icon = (ImageView)view.findViewById(R.id.icon);

        final long id = handler.getId(item);

        // The checker shows only when isShowChecker is true, and the grabber only when the checker
        // is hidden and drag is supported.
        if (handler.supportBatchDelete() && handler.getTemplateListener() != null) {
            CheckBox checker = (CheckBox) view.findViewById(R.id.checker);
            checker.setVisibility(handler.isShowChecker() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.grabber).setVisibility(handler.isShowChecker() || !handler.supportDrag()  ? View.GONE : View.VISIBLE);
            icon.setVisibility(View.GONE);
        }

        // As in the ViewHolder overload, a left icon overrides the batch-delete block and hides
        // the checker.
        TemplateItem iconLeft = handler.getIconLeft(item);
        if (iconLeft != null) {
            icon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.checker).setVisibility(View.GONE);
            if (iconLeft.icon != null) {
                icon.setImageDrawable(iconLeft.icon);
            } else {
                icon.setImageResource(iconLeft.iconRes);
            }
            Resources resources = view.getResources();
            float scaledDensity = resources.getDisplayMetrics().scaledDensity;
            int width = DisplayUtil.dip2px(iconLeft.width, scaledDensity);
            int height = DisplayUtil.dip2px(iconLeft.height, scaledDensity);
            int rightMargin = DisplayUtil.dip2px(iconLeft.rightMargin, scaledDensity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.rightMargin = rightMargin;
            icon.setLayoutParams(params);
        }

        // Runs after the left icon, so multi or single select shows the checker even when an icon
        // is present. The listener is attached before setChecked, so a change from the reused
        // box's state reaches selectItem with the value isItemSelected just gave. With
        // checkOnClick false the box only displays the state and cannot be toggled directly.
        if ((handler.supportMultiSelect() || handler.supportSingleSelect()) && handler.getTemplateListener() != null) {
            CheckBox checker = (CheckBox) view.findViewById(R.id.checker);
            checker.setVisibility(View.VISIBLE);
            checker.setOnCheckedChangeListener(new ItemToSelectChecker(item, handler.getTemplateListener()));
            checker.setChecked(handler.getTemplateListener().isItemSelected(item));
            checker.setEnabled(handler.checkOnClick());
            checker.setClickable(handler.checkOnClick());
        }

        // Same precondition as the ViewHolder overload: the title needs a non-null top-left item.
        if (handler.supportDelete() && !handler.hideDeleteBtn()) {
            ImageView delete = (ImageView) view.findViewById(R.id.delete);
            delete.setVisibility(View.VISIBLE);
            delete.setFocusable(false);
            delete.setFocusableInTouchMode(false);
            delete.setOnClickListener(new BatchDeleteListener(id, handler.getTopLeft(item).text, handler.getTemplateListener()));
        }
    }

    /**
     * Puts back the slot's size from the layout, kept on its first bind, since an icon-only slot
     * sets it to zero.
     */
    private static void resetTextSize(TextView tv) {
        // getTextSize returns pixels, so the saved size is put back with COMPLEX_UNIT_PX;
        // restoring it in sp would scale it a second time.
        if (tv.getTag(R.id.template_text_size) == null) {
            tv.setTag(R.id.template_text_size, tv.getTextSize());
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) tv.getTag(R.id.template_text_size));
    }

    /**
     * Looks the slot up by id under the row; a missing id gives null, which the TextView overload
     * ignores.
     */
    private static void inflateTextView(View contentView, int resId, TemplateItem item) {
        TextView tv = (TextView) contentView.findViewById(resId);
        inflateTextView(tv, item);
    }

    /**
     * Shows the slot only if the item has text or an icon; with neither, it stays as the reset
     * left it. fontSize goes through setTextSize(float), so it is in sp, and 0 or less keeps the
     * layout size; a textColor of 0 keeps the current colour. An icon-only slot drops font padding
     * and text size to zero so the drawable alone sizes the view. Paddings and bottom margin apply
     * only when above 0.
     */
    private static void inflateTextView(TextView tv, TemplateItem item) {
        if (tv == null) return;
        boolean hasText = item.text != null && item.text.length() > 0;
        boolean hasIcon = item.iconRes != 0 || item.icon != null;

        if (!hasText && !hasIcon) {
            return;
        }

        tv.setVisibility(View.VISIBLE);
        if (hasText) {
            tv.setText(item.text);
            tv.setSingleLine(item.singleLine);
            if (item.fontSize > 0) {
                tv.setTextSize(item.fontSize);
            }
            if (item.textColor != 0) {
                tv.setTextColor(item.textColor);
            }
        } else {
            tv.setIncludeFontPadding(false);
            tv.setTextSize(0);
        }
        if (hasIcon) {
            applyIcon(tv, item);
        }
        if (item.bkRes != 0) {
            tv.setBackgroundResource(item.bkRes);
        }

        if (item.paddingLeft > 0) {
            VB.view(tv).paddingLeft(item.paddingLeft);
        }

        if (item.paddingRight > 0) {
            VB.view(tv).paddingRight(item.paddingRight);
        }

        if (item.paddingTop > 0) {
            VB.view(tv).paddingTop(item.paddingTop);
        }

        if (item.paddingBottom > 0) {
            VB.view(tv).paddingBottom(item.paddingBottom);
        }

        if (item.bottomMargin > 0) {
            VB.view(tv).marginBottom(item.bottomMargin);
        }
    }

    /**
     * setCompoundDrawables draws with the bounds set here, so the item's width and height become
     * the icon size rather than the drawable's own. mutate gives the slot its own drawable state,
     * so changes are not shared with other uses of the same resource.
     */
    private static void applyIcon(TextView tv, TemplateItem item) {
        Drawable icon = item.icon;
        if (icon == null && item.iconRes != 0) {
            icon = tv.getResources().getDrawable(item.iconRes);
        }
        if (icon == null) {
            return;
        }
        icon = icon.mutate();
        Resources resources = tv.getResources();
        float scaledDensity = resources.getDisplayMetrics().scaledDensity;
        int width = DisplayUtil.dip2px(item.width, scaledDensity);
        int height = DisplayUtil.dip2px(item.height, scaledDensity);
        icon.setBounds(0, 0, width, height);
        tv.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Fills a RemoteViews row: each null slot is set to GONE and each other slot goes through the
     * RemoteViews inflateTextView. Only text and text colour are carried; icons, sizes and the
     * handler's row callbacks are not used.
     */
    public static void inflate(RemoteViews views, Object item, TemplateHandler handler) {
        TemplateItem topLeft = handler.getTopLeft(item);
        if (topLeft != null) {
            inflateTextView(views, R.id.topLeft, topLeft);
        } else {
            views.setViewVisibility(R.id.topLeft, View.GONE);
        }
        TemplateItem topRight = handler.getTopRight(item);
        if (topRight != null) {
            inflateTextView(views, R.id.topRight, topRight);
        } else {
            views.setViewVisibility(R.id.topRight, View.GONE);
        }

        TemplateItem centerLeft = handler.getCenterLeft(item);
        if (centerLeft != null) {
            inflateTextView(views, R.id.centerLeft, centerLeft);
        } else {
            views.setViewVisibility(R.id.centerLeft, View.GONE);
        }

        TemplateItem centerRight = handler.getCenterRight(item);
        if (centerRight != null) {
            inflateTextView(views, R.id.centerRight, centerRight);
        } else {
            views.setViewVisibility(R.id.centerRight, View.GONE);
        }

        TemplateItem bottomRight = handler.getBottomRight(item);
        if (bottomRight != null) {
            inflateTextView(views, R.id.bottomRight, bottomRight);
        } else {
            views.setViewVisibility(R.id.bottomRight, View.GONE);
        }

        TemplateItem bottomLeft = handler.getBottomLeft(item);
        if (bottomLeft != null) {
            inflateTextView(views, R.id.bottomLeft, bottomLeft);
        } else {
            views.setViewVisibility(R.id.bottomLeft, View.GONE);
        }
    }

    /**
     * A non-null item with empty text leaves the slot's visibility as the layout or an earlier
     * update set it. A textColor of 0 keeps the layout colour.
     */
    private static void inflateTextView(RemoteViews contentView, int resId, TemplateItem item) {
        if (item.text != null && item.text.length() != 0) {
            contentView.setViewVisibility(resId, View.VISIBLE);
            contentView.setTextViewText(resId, item.text);
            if (item.textColor != 0)  {
                contentView.setTextColor(resId, item.textColor);
            }
        }
    }

    /**
     * Forwards every checked change of the box to selectItem, for the item captured at bind time.
     */
    static class ItemToSelectChecker implements CompoundButton.OnCheckedChangeListener {
        TemplateListener mListener;
        Object mItem;

        public ItemToSelectChecker(Object item, TemplateListener listener) {
            mItem = item;
            mListener = listener;
        }

        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean b) {
            mListener.selectItem(mItem, b);
        }
    }
    /**
     * On click sends the id and title fixed at bind time to requestDelete.
     */
    static class BatchDeleteListener implements View.OnClickListener {
        TemplateListener mListener;
        long mId;
        String mTitle;

        public BatchDeleteListener(long id, String title, TemplateListener listener) {
            mId = id;
            mTitle = title;
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.requestDelete(mId, mTitle);
        }
    }

    /**
     * Views of one reused row, filled by the caller; the ViewHolder overload reads each field
     * without a null check except actionContainer.
     */
    public static class ViewHolder {
        public LinearLayout topRoot;
        public LinearLayout centerRoot;
        public LinearLayout bottomRoot;
        public CheckBox checker;
        public TextView topLeft;
        public TextView topRight;
        public TextView centerLeft;
        public TextView centerRight;
        public TextView bottomLeft;
        public TextView bottomRight;
        public ImageView icon;
        public ImageView intoIcon;
        public ImageView grabber;
        public ImageView delete;
        public View rightColor;
        public View leftColor;
        public LinearLayout actionContainer;
        public View actionSep;
    }
}
