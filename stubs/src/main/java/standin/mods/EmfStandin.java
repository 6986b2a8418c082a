// Stand-in host: Entity Model Features glue (not an EMF class) — the registered pause conditions and asking them.
package standin.mods;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import traben.entity_model_features.utils.EMFEntity;

public final class EmfStandin {
    private static final List<Function<EMFEntity, Boolean>> conditions = new CopyOnWriteArrayList<>();

    private EmfStandin() {}

    /** Called by EMFAnimationApi.registerPauseCondition. */
    public static boolean addCondition(Function<EMFEntity, Boolean> condition) { return conditions.add(condition); }

    /** Whether EMF would pause this entity's animation now: any condition answering TRUE (null counts as no). */
    public static boolean shouldPause(EMFEntity entity) {
        for (Function<EMFEntity, Boolean> condition : conditions) {
            if (Boolean.TRUE.equals(condition.apply(entity))) return true;
        }
        return false;
    }

    public static int conditionCount() { return conditions.size(); }
}
