package com.priridex.xcel.adapters;

import android.content.Context;

import com.priridex.xcel.models.responses.State;

import java.util.List;

/**
 * The states (counties) merchants can be searched by, the chosen one marked.
 */
public class StateAdapter extends RowAdapter<State> {

    public StateAdapter(Context context, List<State> states, OnRowClick<State> listener) {
        super(states, listener);
    }

    @Override
    protected String title(State state) {
        return state.get_id();
    }
}
