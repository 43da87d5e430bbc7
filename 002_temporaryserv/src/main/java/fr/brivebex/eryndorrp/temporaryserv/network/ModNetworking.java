/*
 * Registers the mod's custom packets with NeoForge's payload registrar. There are four
 * client-to-server packets bound to their server handlers and three server-to-client packets bound
 * to their client handlers. register has to be called from RegisterPayloadHandlersEvent, and a
 * payload type missing here cannot be sent or received.
 */
package fr.brivebex.eryndorrp.temporaryserv.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Enregistre les canaux de communication client-serveur (payloads) au sein du jeu.
 */
public final class ModNetworking {
    private ModNetworking() {}

    public static void register(final RegisterPayloadHandlersEvent event) {
        // The argument is the protocol version string, and client and server must register with
        // the same value to connect. It needs changing whenever a packet's layout changes.
        final PayloadRegistrar registrar = event.registrar("1");

        // Paquets envoyés du Client vers le Serveur
        registrar.playToServer(
                AssignQuestToBlockPayload.TYPE,
                AssignQuestToBlockPayload.STREAM_CODEC,
                AssignQuestToBlockPayload::handleOnServer
        );
        registrar.playToServer(
                TeleportToWarpPayload.TYPE,
                TeleportToWarpPayload.STREAM_CODEC,
                TeleportToWarpPayload::handleOnServer
        );
        registrar.playToServer(
                CreateWarpPayload.TYPE,
                CreateWarpPayload.STREAM_CODEC,
                CreateWarpPayload::handleOnServer
        );
        registrar.playToServer(
                DeleteWarpPayload.TYPE,
                DeleteWarpPayload.STREAM_CODEC,
                DeleteWarpPayload::handleOnServer
        );

        // Paquets envoyés du Serveur vers le Client
        registrar.playToClient(
                SyncActiveQuestPayload.TYPE,
                SyncActiveQuestPayload.STREAM_CODEC,
                SyncActiveQuestPayload::handleOnClient
        );
        // playToClient handlers run only on the receiving client, which is why they can call
        // client-only classes such as the quest tracker and screen hooks.
        registrar.playToClient(
                QuestCompletedPayload.TYPE,
                QuestCompletedPayload.STREAM_CODEC,
                QuestCompletedPayload::handleOnClient
        );
        registrar.playToClient(
                OpenWarpScreenPayload.TYPE,
                OpenWarpScreenPayload.STREAM_CODEC,
                OpenWarpScreenPayload::handleOnClient
        );
    }
}
