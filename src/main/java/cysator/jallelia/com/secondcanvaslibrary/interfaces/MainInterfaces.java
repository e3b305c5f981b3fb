package cysator.jallelia.com.secondcanvaslibrary.interfaces;

public class MainInterfaces {

    /**
     * Implemented by the activities that host VisorEnlaceFragment.
     */
    public interface OnEnlaceFragmentListener {
        void openEnlaceHotspotClick(int id, int sid, int pid);
    }
}
