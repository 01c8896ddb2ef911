// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core), whose support-library
// dependencies are not served and cannot stand beside androidx: the members the project calls.
// The dialog is a plain Dialog: title, content, custom view, single-choice items, two buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A plain Dialog built in code from the Builder's fields, with no neutral button. Unlike the
 * library, it applies none of its Material layouts or theming, and title and content default to
 * black rather than to the theme's colors.
 */
public class MaterialDialog extends Dialog {
    protected final Builder builder;
    protected EditText input;
    public Button positiveButton;
    public ListView listView;
    public int selectedIndex;

    protected MaterialDialog(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.backgroundColor != 0) {
            root.setBackgroundColor(builder.backgroundColor);
        }
        if (builder.title != null) {
            TextView title = new TextView(builder.context);
            title.setText(builder.title);
            title.setTextColor(builder.titleColor);
            title.setGravity(builder.titleGravity == GravityEnum.CENTER ? android.view.Gravity.CENTER
                    : builder.titleGravity == GravityEnum.END ? android.view.Gravity.END : android.view.Gravity.START);
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(builder.context);
            content.setText(builder.content);
            content.setTextColor(builder.contentColor);
            root.addView(content);
        }
        if (builder.customView != null) {
            if (builder.customView.getParent() != null) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            root.addView(builder.customView);
        }
        if (builder.items != null) {
            listView = new ListView(builder.context);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<>(builder.context,
                    android.R.layout.simple_list_item_single_choice, builder.items));
            if (selectedIndex >= 0) {
                listView.setItemChecked(selectedIndex, true);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;
                    if (builder.listCallbackSingleChoice != null
                            && (builder.alwaysCallSingleChoiceCallback || builder.positiveText == null)) {
                        builder.listCallbackSingleChoice.onSelection(MaterialDialog.this, view, position,
                                builder.items.get(position));
                    }
                }
            });
            root.addView(listView);
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        if (builder.negativeText != null) {
            button(buttons, builder.negativeText, DialogAction.NEGATIVE, builder.onNegativeCallback);
        }
        if (builder.positiveText != null) {
            positiveButton = button(buttons, builder.positiveText, DialogAction.POSITIVE, builder.onPositiveCallback);
        }
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(LinearLayout row, CharSequence text, final DialogAction action, final SingleButtonCallback callback) {
        Button button = new Button(builder.context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
                dismiss();
            }
        });
        row.addView(button);
        return button;
    }

    /** The text field of an input dialog, or null. */
    public EditText getInputEditText() {
        return input;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected GravityEnum titleGravity = GravityEnum.START;
        protected int titleColor = 0xff000000;
        protected CharSequence content;
        protected int contentColor = 0xff000000;
        protected int backgroundColor;
        protected View customView;
        protected List<CharSequence> items;
        protected int selectedIndex = -1;
        protected ListCallbackSingleChoice listCallbackSingleChoice;
        protected boolean alwaysCallSingleChoiceCallback;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * wrapInScrollView is ignored and the view is added as it is. The library puts it inside a
         * ScrollView when the flag is true.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public Builder items(CharSequence... items) {
            return items(Arrays.asList(items));
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items = new ArrayList<>(items);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallbackSingleChoice = callback;
            return this;
        }

        public Builder alwaysCallSingleChoiceCallback() {
            this.alwaysCallSingleChoiceCallback = true;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
