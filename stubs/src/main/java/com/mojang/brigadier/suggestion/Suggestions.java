// Stand-in for Brigadier's Suggestions (com.mojang:brigadier), plain working replacement.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(Collection<Suggestions> input) {
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions suggestions : input) {
            all.addAll(suggestions.getList());
        }
        return create(all);
    }

    /**
     * Unlike Brigadier's, takes no command string, does not widen suggestions to one shared range
     * and records no range.
     */
    public static Suggestions create(Collection<Suggestion> suggestions) {
        List<Suggestion> sorted = new ArrayList<>(new LinkedHashSet<>(suggestions));
        sorted.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(List.copyOf(sorted));
    }
}
