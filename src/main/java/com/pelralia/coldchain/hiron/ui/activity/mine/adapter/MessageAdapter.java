/*
 * Binds a list of messages to sliding rows that hide a delete button, and passes content taps and
 * delete taps to the hosting Context, which the constructor casts to OnMessageClickListener. Each
 * Holder registers the adapter as its sliding listener, so the adapter tracks the one row left
 * open in openedButton. A tap on any row's content while a row is open only closes that row.
 * setMessages replaces the whole list, and removeMessage drops a single item.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AppInitializer;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.data.bean.Message;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.BadgeView;
import com.pelralia.coldchain.hiron.widget.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseItemClickAdapter implements SlidingButtonView.SlidingListener {

    /**
     * Kept to format relative times and to look up the screen width while binding.
     */
    private Context context;

    /**
     * Adapter-owned copy: setMessages clears and refills it, so later changes to the caller's list
     * are not seen.
     */
    private List<Message> messages = new ArrayList<>();

    private OnMessageClickListener listener;

    /**
     * The row whose buttons are slid open, or null when none is.
     */
    private SlidingButtonView openedButton = null;

    /**
     * Throws ClassCastException right here if the context does not implement the listener.
     */
    public MessageAdapter(Context context){
        this.context = context;
        // the hosting context must implement the click listener
        listener = (OnMessageClickListener) context;
    }

    /**
     * A null list leaves the adapter empty, and every call redraws all rows.
     */
    public void setMessages(List<Message> messages){
        this.messages.clear();
        if(messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new Holder(v);
    }

    /**
     * Rows are reused, so both click listeners are set again on each bind. With three messages,
     * the divider is hidden only at position 2, the last row. The content is stretched to the
     * screen width so it fills the row. Any exception is printed, and the row keeps whatever was
     * set before it.
     */
    public void bindHolder(final Holder holder, int position) {
        try{
            Message message = messages.get(position);
            holder.nameView.setText(message.getName());
            holder.messageView.setText(message.getMessage());
            holder.timeView.setText(DateFormatUtils.formatRelativeTime(context, message.getTime()));
            holder.badgeView.setBadgeCount(message.getNum());
            holder.divider.setVisibility(position == messages.size() - 1 ? View.GONE : View.VISIBLE);
            holder.contentLayout.getLayoutParams().width = AppInitializer.getScreenWidth(context);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row is open, a tap only closes it and does not open the message.
                    if(hasOpenedButton()) {
                        closeOpenedButton();
                    } else {
                        // The position is read at click time, not captured at bind time, because
                        // removals shift the rows after them.
                        int position = holder.getLayoutPosition();
                        listener.onMessageClick(v, messages.get(position));
                    }
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    listener.onDeleteClick(v, messages.get(position), position);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return messages.isEmpty() ? 0 : messages.size();
    }

    @Override
    public void onSlidingOpened(View view) {
        openedButton = (SlidingButtonView) view;
    }

    @Override
    public void onSlidingTouch(SlidingButtonView btn) {
        if(hasOpenedButton()) {
            if(openedButton != btn)  {
                closeOpenedButton();
            }
        }
    }

    /**
     * Needs an open row, because openedButton is dereferenced without a null check.
     */
    public void closeOpenedButton(){
        openedButton.close();
        openedButton = null;
    }

    public Boolean hasOpenedButton(){
        return openedButton != null;
    }

    /**
     * Removes and animates only that item instead of refreshing the whole list, then closes the
     * open row.
     */
    public void removeMessage(int position){
        messages.remove(position);
        notifyItemRemoved(position);
        closeOpenedButton();
    }

    public interface OnMessageClickListener {

        void onMessageClick(View view, Message message);

        void onDeleteClick(View view, Message message, int position);

    }

    /**
     * The root view of item_message must be a SlidingButtonView, because the constructor casts it
     * and hooks the adapter in as its listener.
     */
    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView nameView;

        private final TextView messageView;

        private final TextView timeView;

        private final BadgeView badgeView;

        private final View divider;

        public TextView deleteView;

        public ViewGroup contentLayout;

        public Holder(View v) {
            super(v);
            nameView = (TextView)v.findViewById(R.id.tv_name);
            messageView = (TextView)v.findViewById(R.id.tv_message);
            timeView = (TextView)v.findViewById(R.id.tv_time);
            badgeView = (BadgeView)v.findViewById(R.id.tv_num);
            divider = v.findViewById(R.id.v_border);
            deleteView = (TextView)v.findViewById(R.id.tv_delete);
            contentLayout = (ViewGroup)v.findViewById(R.id.layout_content);
            ((SlidingButtonView)v).setSlidingButtonListener(MessageAdapter.this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
