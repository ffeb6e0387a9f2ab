/*
 * Runs the webhook side of the bot. At startup it makes sure a Telegram client exists, registers
 * the webhook URL with Telegram, then runs every start trigger with that client. An update passed
 * to onUpdate reaches the dispatcher only if all filters accept it. Any exception from dispatch
 * goes to the exception handler registry instead of propagating. The client is held in the shared
 * configurer, so start must run before onUpdate or stop use it.
 */
package uz.osoncode.telegrambothandler.webhook;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.telegram.telegrambots.client.okhttp.OkHttpTelegramClient;
import org.telegram.telegrambots.meta.api.methods.updates.DeleteWebhook;
import org.telegram.telegrambots.meta.api.methods.updates.SetWebhook;
import org.telegram.telegrambots.meta.api.objects.Update;

import uz.osoncode.telegrambothandler.core.bot.BotProperties;
import uz.osoncode.telegrambothandler.core.dispatcher.BotDispatcher;
import uz.osoncode.telegrambothandler.core.exceptionhandler.BotExceptionHandlerRegistry;
import uz.osoncode.telegrambothandler.core.filter.BotFilter;
import uz.osoncode.telegrambothandler.core.trigger.BotStartTrigger;

@RequiredArgsConstructor
public class WebhookBot {

    private final BotProperties botProperties;
    private final WebhookBotProperties webhookBotProperties;
    private final List<BotStartTrigger> triggers;
    private final List<BotFilter> filters;
    private final BotDispatcher botDispatcher;
    private final BotExceptionHandlerRegistry botExceptionHandlerRegistry;
    private final WebhookBotConfigurer webhookConfigurer;

    @PostConstruct
    public void start() throws Exception {
        // A client supplied through the configurer is kept. Only when none is set is an OkHttp
        // client built from the configurer's mapper, HTTP client and base URL, plus the token.
        if (webhookConfigurer.getTelegramClient() == null) {
            webhookConfigurer.setTelegramClient(new OkHttpTelegramClient(webhookConfigurer.getObjectMapper(),
                    webhookConfigurer.getOkHttpClient(), botProperties.token(), webhookConfigurer.getTelegramUrl()));
        }
        var client = webhookConfigurer.getTelegramClient();
        // The registered URL is the base url with the path appended, and an absent path adds
        // nothing: url h with path /p gives h/p.
        client.execute(SetWebhook.builder()
                .url(webhookBotProperties.url() + Objects.toString(webhookBotProperties.path(), ""))
                .secretToken(webhookBotProperties.secretToken())
                .maxConnections(webhookBotProperties.maxConnections())
                .dropPendingUpdates(webhookBotProperties.dropPendingUpdates())
                .build());
        // Triggers run in list order after registration; one that throws aborts startup, and the
        // later ones do not run.
        for (BotStartTrigger trigger : triggers) {
            trigger.onStart(client);
        }
    }

    public void onUpdate(Update update) {
        // allMatch stops at the first filter that rejects the update, and with no filters every
        // update passes.
        if (filters.stream().allMatch(filter -> filter.filter(update))) {
            var client = webhookConfigurer.getTelegramClient();
            // Dispatch failures are caught here, so they never reach the executor thread that
            // called onUpdate.
            try {
                botDispatcher.dispatch(update, client);
            } catch (Exception e) {
                botExceptionHandlerRegistry.handle(e, update, client);
            }
        }
    }

    @PreDestroy
    public void stop() throws Exception {
        // Boolean.TRUE.equals treats an unset flag as false, so the webhook stays registered
        // unless deletion is explicitly asked for.
        if (Boolean.TRUE.equals(webhookBotProperties.unregisterOnShutdown())) {
            webhookConfigurer.getTelegramClient().execute(new DeleteWebhook());
        }
    }
}
