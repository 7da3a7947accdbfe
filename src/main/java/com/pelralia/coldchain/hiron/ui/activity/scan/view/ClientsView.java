/*
 * Lets a presenter deliver a list of clients to the screen, together with a flag string.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface ClientsView extends BaseView {

    void showClients(List<Client> clients, String flag);
}
