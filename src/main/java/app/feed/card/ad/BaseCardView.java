/*
 * Base for feed card views. The constructor stores the position and context and makes the whole
 * card post a CardClickEvent on the default EventBus when clicked. It then has the subclass
 * inflate its layout through initViews before looking up the title and footer views.
 */
package app.feed.card.ad;

import android.content.Context;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;

import app.remind.CardClickEvent;

import support.widget.view.base.BaseItemView;

import de.greenrobot.event.EventBus;

import io.pritador.daily_devotion.R;

/**
 * 卡片基类
 *
 */

public abstract class BaseCardView<T extends CardModel> extends BaseItemView implements View.OnClickListener {

    public static final int DEFAULT_FLAGS = 0;

    public int position;

    public View titleView;

    public View footerView;

    public Context context;

    public BaseCardView(Context context, int maskFlags, int position) {
        super(context);
        this.position = position;
        this.context = context;

        setOnClickListener(this);

        initViews();
        // These lookups run after initViews, so they search only what the subclass inflated;
        // either field is null when the layout lacks that id.
        titleView = findViewById(R.id.card_title);
        footerView = findViewById(R.id.card_footer);
    }

    /**
     * 初始化view
     */
    public abstract void initViews();

    public abstract void bind(T model);

    public abstract int getType();

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new CardClickEvent());
    }
}
