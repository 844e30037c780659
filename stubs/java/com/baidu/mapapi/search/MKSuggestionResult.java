// Stand-in for the legacy Baidu search API's suggestion result.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKSuggestionResult {
    private final ArrayList<MKSuggestionInfo> suggestions;

    MKSuggestionResult(ArrayList<MKSuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    public ArrayList<MKSuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
