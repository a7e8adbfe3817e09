package vn.me.iwin.cache;

import java.util.ArrayList;
import java.util.Iterator;

import vn.me.iwin.model.CommandRegistry;

public final class NameLookup {
    public static ArrayList entries;
    private static String[] names;
    
    /**
     * Returns the label of the first entry with a matching code, or "" if there is none; entries
     * must be set first.
     */
    public static String getNameByCode(byte code) {
        Iterator iterator = entries.iterator();
        Object obj = null;
        while(iterator.hasNext()) {
            CommandRegistry item = (CommandRegistry)iterator.next();
            if(code != item.code)
                continue;
            obj = item.label;
            break;
        }
    
        if(obj == null)
            obj = "";
        return ((String) (obj));
    }

    public static String[] getNames() {
        String as[] = null;
        if(entries != null) {
            // Built once and cached, so later changes to entries are not reflected; returns null
            // while entries is unset.
            if(names == null) {
                int i = entries.size();
                String as1[] = new String[i];
                for(int j = 0; j < i; j++)
                    as1[j] = ((CommandRegistry)entries.get(j)).label;
    
                names = as1;
            }
            as = names;
        }
        return as;
    }
}
