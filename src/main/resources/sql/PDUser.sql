-- PDUser: card numbers and their tokens (PanTokens).
CREATE TABLE IF NOT EXISTS pan_tokens (
    pan VARCHAR2(64) UNIQUE,
    token VARCHAR2(64) UNIQUE
);
