package jet.rptengine.layoutManager;

import jet.datastream.JRVisiableResult;
import jet.rptengine.creator.ExecuteEnv;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

/**
 * The layout manager of a tabular: its room is the room of the tabular's slice on the page, and
 * it tells the size cells may take there and whether the cells laid out fill it.
 */
public class TabularManager extends LayoutManager {
    private RuntimeTabular runtimeTabular;

    public void setExecuteEnv(ExecuteEnv env) {
        setEnv(env);
    }

    public void setRuntimeTabular(RuntimeTabular runtimeTabular) {
        this.runtimeTabular = runtimeTabular;
    }

    public int[] getMaxRuntimeCellSpace(int slice, int index, int pageWidth, int pageHeight) {
        return runtimeTabular.getMaxRuntimeCellSpace(slice, index, pageWidth, pageHeight);
    }

    /**
     * Whether the cells laid out in the current slice need more room than the tabular has here:
     * some cell's rest, from where it starts in the slice, passes the room's end on the axis the
     * tabular is cut along.
     */
    public boolean isFull(IntKeyHashtable cells) {
        int slice = runtimeTabular.getProcessedMaxTabularIndex() + 1;
        IntVector keys = cells.keys();
        for (int i = 0; i < keys.size(); i++) {
            JRVisiableResult cell = (JRVisiableResult) cells.get(keys.elementAt(i));
            int index = runtimeTabular.getCellIndex(cell.getTemplate());
            if (runtimeTabular.isVertical()) {
                int need = runtimeTabular.getCellHeight(index) - runtimeTabular.getProHeight(slice, index);
                if (runtimeTabular.getDsCellY(slice, index) + need > spaceManager.getContainerHeight())
                    return true;
            } else {
                int need = runtimeTabular.getCellWidth(index) - runtimeTabular.getProWidth(slice, index);
                if (runtimeTabular.getDsCellX(slice, index) + need > spaceManager.getContainerWidth())
                    return true;
            }
        }
        return false;
    }
}
