/*
 * Template base for the content fragments: it inflates a shared layout, binds the title, recycler
 * view and check-in button, then hands control to the subclass. Subclasses must fill in both
 * hooks.
 */
package implements_.catch_.import_.int_.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;

public abstract class WithdrawContentFragment extends Fragment {
    protected TextView title;
    protected ImageView checkInButton;
    protected RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        checkInButton = view.findViewById(R.id.btn_check_in);
        // initViews runs before loadData, so the adapter and layout are in place before any data
        // arrives.
        initViews();
        loadData();
    }

    /**
     * Hook that starts fetching this fragment's data; its callback may arrive after the view is
     * gone.
     */
    public abstract void loadData();

    /**
     * Hook to configure the views already bound in the protected fields.
     */
    public abstract void initViews();
}
