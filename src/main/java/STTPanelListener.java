/*
 * Receives stage-menu, selectable-stage and stage-change notices, plus image-error and
 * premium-page requests.
 */
import java.net.URL;

public interface STTPanelListener{
	public void setStageMenu(int max);
	public void setSelectableStage(int max);
	public void stageChanged(int stage);
	public void enableMenuByImageError(boolean enable);
	public void showPremiumPage(URL url);
}
