/*
 * Looks up labels by byte code in the static list of CommandRegistry entries, and caches an array
 * of every label.
 */
package vn.me.iwin.cache;

import java.util.ArrayList;
import java.util.Iterator;

import vn.me.iwin.model.CommandRegistry;

public final class NameLookup {
    public static ArrayList entries;
    private static String[] names;
    
    /**
     * Returns the label of the first entry whose code matches, or an empty string, never null,
     * when none matches; entries must already be set.
     */
    public static String getNameByCode(byte code) {
        Iterator iterator = entries.iterator();
        String label = null;
        while(iterator.hasNext()) {
            CommandRegistry item = (CommandRegistry)iterator.next();
            if(code != item.code)
                continue;
            label = item.label;
            break;
        }
    
        if(label == null)
            label = "";
        return label;
    }

    public static String[] getNames() {
        String result[] = null;
        if(entries != null) {
            // Built once and then reused, so later changes to entries are not reflected.
            if(names == null) {
                int i = entries.size();
                String labels[] = new String[i];
                for(int j = 0; j < i; j++)
                    labels[j] = ((CommandRegistry)entries.get(j)).label;
    
                names = labels;
            }
            result = names;
        }
        return result;
    }
}
