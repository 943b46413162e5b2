/*
 * Shows a vertical list of FAQ question/answer pairs, cached in the local "Faq" table and
 * refreshed from the server's "faq" endpoint. onCreateView counts cached rows: with none it calls
 * loadFaqs with a progress indicator, otherwise FaqLoadTask shows the cache first and then
 * triggers a quiet network refresh. A successful response rewrites the table and starts
 * FaqLoadTask(false), which rereads the table and binds a new FaqAdapter without calling the
 * network again. The faqs field is shared by these steps and is replaced by a new list on each
 * load, not changed in place.
 */
package com.lanrizo.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.FaqResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Hashtable;

public final class FaqFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private FaqAdapter adapter;
    private ArrayList<FaqResponseModel.Data> faqs = new ArrayList<>();
    private TextView notFoundView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_faq, container, false);
            PigiApp.resetHome = false;
            PigiApp.refreshFaqToolbar = true;
            activity.setDrawerLocked(false);
            setupToolbar();
            UiHelper.showMaxCartItemsMessage(getActivity());
            try {
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_rating);
                notFoundView = (TextView) rootView.findViewById(R.id.tv_notfound);
                LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
                llManager.setOrientation(LinearLayoutManager.VERTICAL);
                // Stacking from the end anchors the content to the bottom of the view;
                // scrollToPosition(0) then asks the manager to show the first row at the next
                // layout.
                llManager.setStackFromEnd(true);
                llManager.scrollToPosition(0);
                recyclerView.setLayoutManager(llManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.addItemDecoration(new DividerDecoration(activity));
            } catch (Exception e) {
                e.printStackTrace();
                return rootView;
            }
            try {
                AppDatabase.getInstance(getActivity());
                // For example, a count of 0 fetches from the network with progress shown; a count
                // of 5 shows those 5 rows at once, and onPostExecute then calls loadFaqs(false) to
                // refresh without a progress indicator.
                int res = AppDatabase.countRows(getActivity(), "Faq", null);
                if (res == 0) {
                    loadFaqs(true);
                } else {
                    new FaqLoadTask(true).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Static, so it reads the shared activity field; it sets "FAQs" as the header title.
     */
    public static void setupToolbar() {
        activity.setHeaderState(true, 0, View.GONE, "FAQs", View.GONE, View.INVISIBLE, View.GONE);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Reapplies the same header and home-mode setup as onCreateView whenever this runs
            // with hidden false.
            if (!hidden) {
                UiHelper.showMaxCartItemsMessage(getActivity());
                activity.setDrawerLocked(false);
                setupToolbar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reads the cached FAQs from the local database; optionally refreshes them from the server afterwards.
    final class FaqLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * True only for the first load from the cache; tasks started by a network response pass
         * false, so one refresh never starts another.
         */
        boolean reloadAfter = false;

        public FaqLoadTask(boolean reloadAfter) {
            this.reloadAfter = reloadAfter;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            try {
                // A fresh list is assigned on the main thread before the background read replaces it.
                faqs = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected final Void doInBackground(Void... params) {
            // Runs off the main thread; if the read throws, faqs stays the empty list from
            // onPreExecute and an empty list is shown.
            return fetchFaqs();
        }

        @Override
        protected final void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            try {
                // A new adapter is built each time because faqs now refers to a different list
                // object than any earlier adapter holds.
                adapter = new FaqAdapter(getActivity(), faqs);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The helper receives the list size, so a table with 0 rows gives it 0.
                UiHelper.toggleEmptyView(notFoundView, recyclerView, faqs.size());
                if (reloadAfter) {
                    loadFaqs(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Void fetchFaqs() {
            try {
                faqs = AppDatabase.getFaqs(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Without a network connection nothing happens: no progress, no error message, and any cached
     * list stays on screen.
     */
    private void loadFaqs(boolean showProgress) {
        try {
            if (networkUtils.isNetworkAvailable()) {
                if (showProgress) {
                    UiHelper.showProgress();
                }
                ApiClient.getInstance(activity).createApiService().getFaq("faq").enqueue(new Callback<FaqResponseModel>() {
                    @Override
                    public final void onResponse(Call<FaqResponseModel> call, Response<FaqResponseModel> response) {
                        UiHelper.hideProgress();
                        try {
                            if (response.isSuccessful()) {
                                FaqResponseModel result = response.body();
                                // The status is compared to "1" ignoring case; a null body or null
                                // status throws here, is printed, and no reload runs.
                                if (result.getStatus().equalsIgnoreCase("1")) {
                                    // All rows are deleted before inserting, so the table holds
                                    // only the latest server data; an empty data array leaves it
                                    // empty and the next read shows the empty view.
                                    AppDatabase.getInstance(getActivity()).deleteAllRows("Faq");
                                    FaqResponseModel.Data[] data = result.getData();
                                    ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
                                    for (int i = 0; i < data.length; i++) {
                                        Hashtable<String, String> h = new Hashtable<>();
                                        h.put("id", data[i].getId());
                                        h.put("answer", data[i].getAnswer());
                                        h.put("question", data[i].getQuestion());
                                        rows.add(h);
                                    }
                                    if (rows.size() > 0) {
                                        AppDatabase.insertRows(getActivity(), rows, "Faq");
                                    }
                                }
                                // This runs for every successful HTTP response, including a status
                                // other than "1", in which case it rereads the unchanged table.
                                new FaqLoadTask(false).execute();
                            } else {
                                // On an HTTP error the table and the displayed list are left as
                                // they were.
                                UiHelper.showResponseError(response.errorBody());
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public final void onFailure(Call<FaqResponseModel> call, Throwable t) {
                        UiHelper.hideProgress();
                        // Cancelled calls end quietly; only other failures show an error.
                        if (!call.isCanceled()) {
                            UiHelper.showThrowableError(t);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter keeps a reference to the list it is given, so it shows whatever that list holds
     * when bound.
     */
    public final class FaqAdapter extends RecyclerView.Adapter {
        private ArrayList<FaqResponseModel.Data> items;
        private Context context;

        public FaqAdapter(Context context, ArrayList<FaqResponseModel.Data> data) {
            this.context = context;
            this.items = data;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_faq, parent, false);
            return new FaqViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FaqViewHolder viewHolder = (FaqViewHolder) holder;
            try {
                // A position past the end of the list throws inside the try, leaving the row with
                // the text it already had.
                FaqResponseModel.Data record = items.get(position);
                viewHolder.questionView.setText(record.getQuestion());
                viewHolder.answerView.setText(record.getAnswer());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Each holder finds the question and answer views once, so binding only sets their text.
         */
        public final class FaqViewHolder extends RecyclerView.ViewHolder {
            TextView questionView, answerView;

            public FaqViewHolder(View itemView) {
                super(itemView);
                try {
                    questionView = (TextView) itemView.findViewById(R.id.tv_questions);
                    answerView = (TextView) itemView.findViewById(R.id.tv_ans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
