package uz.osoncode.telegrambothandler.webhook;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import okhttp3.OkHttpClient;

import org.telegram.telegrambots.meta.TelegramUrl;
import org.telegram.telegrambots.meta.generics.TelegramClient;

/**
 * Mutable configuration POJO for a webhook bot's external dependencies.
 *
 * <p>The no-args constructor and the builder fill in defaults for every dependency except the
 * {@link TelegramClient}, which stays unset unless provided.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class WebhookBotConfigurer {

    @Builder.Default
    private TelegramUrl telegramUrl = TelegramUrl.DEFAULT_URL;

    @Builder.Default
    private OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    @Builder.Default
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Builder.Default
    private ObjectMapper objectMapper = new ObjectMapper();

    private TelegramClient telegramClient;
}
