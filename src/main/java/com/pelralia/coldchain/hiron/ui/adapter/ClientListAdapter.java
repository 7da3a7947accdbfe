/*
 * Lists clients as single-select rows built from MessageIconItem, with a check tag on the
 * currently selected one. The selection starts from the constructor argument and is replaced on
 * each tap. After a tap the listener is told, and every row rebinds so the tag moves to the new
 * row.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends BaseItemClickAdapter<Client, ClientListAdapter.Holder> {

    private List<Client> clients = new ArrayList<Client>();
    /**
     * Matched with equals against each bound client; null means no row shows the tag.
     */
    private Client selectedClient;

    public ClientListAdapter(Client selectedClient) {
        this.selectedClient = selectedClient;
    }

    public void setClients(List<Client> clients) {
        this.clients.clear();
        if (clients != null) {
            this.clients.addAll(clients);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageIconItem item = new MessageIconItem(parent.getContext());
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            Client client = clients.get(position);
            holder.iconItem.setTagDrawable(holder.iconItem.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.iconItem.setTitle(client.getClientName());
            // The divider is hidden on the last row only.
            holder.iconItem.setBorderVisible(position != clients.size() - 1);
            holder.iconItem.setTagVisible(selectedClient != null && selectedClient.equals(client));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return clients.isEmpty() ? 0 : clients.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final MessageIconItem iconItem;

        public Holder(View itemView) {
            super(itemView);
            // Rows are created in code rather than inflated from a layout, so their white
            // background is set here.
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            iconItem = (MessageIconItem) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Selection changes only while a listener is set. NO_POSITION means the row is being
            // removed or laid out, so the tap is ignored rather than indexing a stale position.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedClient = clients.get(getAdapterPosition());
                itemClickListener.onItemClick(selectedClient);
                notifyDataSetChanged();
            }
        }
    }
}
