/*
 * Orders the nodes of a directed graph so each node comes after the nodes listed as its
 * dependencies. Each key in graph maps to the list of nodes it depends on, or to null when it has
 * none. topologicalSort runs a recursive depth-first visit from every key in map order and appends
 * a node only after all its dependencies.
 */
package unnamed;

import android.support.v4.util.Pools;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Graph Sort Utility
 */
public final class DependencyGraph<T> {

    public final SimpleArrayMap<T, ArrayList<T>> graph;
    public final Pools.Pool<ArrayList<T>>      listPool;
    private final ArrayList<T> sortedList;
    private final HashSet<T>      visiting;

    public DependencyGraph() {
        listPool = new Pools.SimplePool<ArrayList<T>>(10);
        graph = new SimpleArrayMap<T, ArrayList<T>>();
        visiting = new HashSet<T>();
        sortedList = new ArrayList<T>();
    }

    public void addNode(T node) {
        if (!graph.containsKey(node)) {
            graph.put(node, null);
        }
    }

    public List getDependencies(T node) {
        return graph.get(node);
    }

    private void visit(T node, ArrayList<T> sortedList, HashSet<T> visiting) {
        if (!sortedList.contains(node)) {
            // A node still in visiting was reached again from one of its own dependencies, so the
            // edges form a cycle.
            if (visiting.contains(node)) {
                throw new RuntimeException("This graph contains cyclic dependencies");
            }
            visiting.add(node);
            ArrayList<T> nodeTs = graph.get(node);
            if (nodeTs != null) {
                int i = 0;
                for (int count = nodeTs.size(); i < count; i++) {
                    visit(nodeTs.get(i), sortedList, visiting);
                }
            }
            visiting.remove(node);
            // A node is appended after its dependencies: if A depends on B, visiting A adds B
            // first, giving [B, A].
            sortedList.add(node);
        }
    }

    public ArrayList<T> topologicalSort() {
        sortedList.clear();
        visiting.clear();
        int i = 0;
        for (int count = graph.size(); i < count; i++) {
            visit(graph.keyAt(i), sortedList, visiting);
        }
        // The instance's own list is returned, so the next topologicalSort call clears and refills
        // the list the caller holds.
        return sortedList;
    }
}
