package fr.brivebex.eryndorrp.coreui.api.inventory;

/**
 * Comportement d'un slot a la mort du joueur.
 */
public enum DropRule {
    /** Comportement par defaut. */
    DEFAULT,

    /** L'item est drope a la mort. */
    DROP_ON_DEATH,

    /** L'item est conserve apres la mort. */
    KEEP_ON_DEATH,

    /** L'item est detruit a la mort. */
    DESTROY_ON_DEATH
}
