/*
 * Switches the route calculation mode when a list item is tapped. Position 0 sets calcMode 0 and
 * enables strategyInput. Position 1 sets calcMode 1 and disables strategyInput. Any other position
 * leaves both unchanged, and a null strategyInput is skipped.
 */
package net.jalrilix.phone.activity;

import android.view.View;
import android.widget.AdapterView;

class RoutePlanningItemClickListener implements AdapterView.OnItemClickListener{
	final RoutePlanningActivity activity;

	RoutePlanningItemClickListener(
			RoutePlanningActivity routePlanningActivity) {
		super();
		this.activity = routePlanningActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position){
		case 0:
			activity.calcMode = 0;
			if(activity.strategyInput != null){
				activity.strategyInput.setEnabled(true);
			}
			break;
		case 1:
			activity.calcMode = 1;
			if(activity.strategyInput != null){
				activity.strategyInput.setEnabled(false);
			}
			break;
		}
	}
}
